// Stand-in for an ad network's provider in the ad aggregator: its type and slot ids. The network
// itself is not here; a loaded splash is a plain placeholder of this size.
package com.ifmvo.togetherad.core.provider

import android.view.ViewGroup

open class BaseAdProvider(val type: String) {
    var idMap: Map<String, String> = emptyMap()

    open fun splashLayoutParams() = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
}
