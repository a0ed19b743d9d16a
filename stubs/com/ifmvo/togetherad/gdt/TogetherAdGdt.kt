// Stand-in for the ad aggregator's GDT module, which no registry serves: it registers the GDT
// provider; the ad network's SDK itself is not here.
package com.ifmvo.togetherad.gdt

import android.content.Context
import com.ifmvo.togetherad.core.TogetherAd
import com.ifmvo.togetherad.core.provider.BaseAdProvider

object TogetherAdGdt {
    private var type = ""

    /**
     * Unlike the library, this never starts the GDT SDK.
     */
    fun init(context: Context, adProviderType: String, gdtAdAppId: String) {
        type = adProviderType
        TogetherAd.providers[type] = BaseAdProvider(type)
    }

    fun setIdMapGDT(idMap: Map<String, String>) {
        TogetherAd.providers[type]?.idMap = idMap
    }
}
