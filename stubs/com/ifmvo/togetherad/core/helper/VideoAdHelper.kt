// Stand-in for the ad aggregator's video helpers, which no registry serves: load() picks the
// provider, show() plays its video, which here is only the callbacks of a video watched to the end.
package com.ifmvo.togetherad.core.helper

import com.ifmvo.togetherad.core.TogetherAd
import com.ifmvo.togetherad.core.listener.BaseListener

abstract class VideoAdHelper(
    private val alias: String,
    private val ratioMap: LinkedHashMap<String, Int>,
    private val listener: BaseListener
) {
    private var loadedType: String? = null

    fun load() {
        TogetherAd.dispatch(alias, ratioMap, listener) { provider ->
            loadedType = provider.type
            listener.onAdStartRequest(provider.type)
            listener.onAdLoaded(provider.type)
            // Loading asks no network in this stub and succeeds at once for the first provider
            // that has an id.
            onCached(provider.type)
        }
    }

    /** Plays the loaded video on the main thread; does nothing before one has loaded. */
    fun show() {
        val type = loadedType ?: return
        TogetherAd.mainHandler().post { play(type) }
    }

    protected abstract fun onCached(type: String)

    protected abstract fun play(type: String)
}
