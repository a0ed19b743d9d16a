// Stand-in for the ad aggregator's CSJ module, which no registry serves: it registers the CSJ
// provider; the ad network's SDK itself is not here.
package com.ifmvo.togetherad.csj

import android.content.Context
import com.ifmvo.togetherad.core.TogetherAd
import com.ifmvo.togetherad.csj.provider.CsjProvider

object TogetherAdCsj {
    private var type = ""

    /**
     * Unlike the library, this never starts the CSJ SDK.
     */
    fun init(context: Context, adProviderType: String, csjAdAppId: String, appName: String) {
        type = adProviderType
        TogetherAd.providers[type] = CsjProvider(type)
    }

    fun setIdMapCsj(idMap: Map<String, String>) {
        TogetherAd.providers[type]?.idMap = idMap
    }
}
