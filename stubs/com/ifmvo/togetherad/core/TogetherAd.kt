// Stand-in for the ad aggregator, which no registry serves. Its own work is real: providers are
// registered under their type with their slot-id maps, and a request goes to the strategy's
// providers from the highest weight down until one has an id for the alias.
package com.ifmvo.togetherad.core

import android.os.Handler
import android.os.Looper
import com.ifmvo.togetherad.core.listener.BaseListener
import com.ifmvo.togetherad.core.provider.BaseAdProvider

object TogetherAd {
    val providers = mutableMapOf<String, BaseAdProvider>()

    internal fun mainHandler() = Handler(Looper.getMainLooper())

    /**
     * On the main thread, hands [onProvider] the first provider of [ratioMap] that has an id for
     * [alias]. Each one passed over reports onAdFailed; onAdFailedAll comes when none is left.
     */
    internal fun dispatch(alias: String, ratioMap: Map<String, Int>, listener: BaseListener, onProvider: (BaseAdProvider) -> Unit) {
        mainHandler().post {
            // This stub always tries providers from the highest weight down. The library instead
            // picks among them at random, in proportion to the weights.
            for (type in ratioMap.entries.sortedByDescending { it.value }.map { it.key }) {
                val provider = providers[type]
                when {
                    provider == null -> listener.onAdFailed(type, "$type is not registered")
                    provider.idMap[alias] == null -> listener.onAdFailed(type, "$type has no id for $alias")
                    else -> {
                        onProvider(provider)
                        return@post
                    }
                }
            }
            listener.onAdFailedAll("no ad for $alias")
        }
    }
}
