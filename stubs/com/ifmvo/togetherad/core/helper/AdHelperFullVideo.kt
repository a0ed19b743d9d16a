// Stand-in for the ad aggregator's full-screen video helper, which no registry serves.
package com.ifmvo.togetherad.core.helper

import android.app.Activity
import com.ifmvo.togetherad.core.listener.FullVideoListener

/**
 * activity is ignored in this stub.
 */
class AdHelperFullVideo(
    activity: Activity,
    alias: String,
    ratioMap: LinkedHashMap<String, Int>,
    private val listener: FullVideoListener
) : VideoAdHelper(alias, ratioMap, listener) {

    override fun onCached(type: String) = listener.onAdVideoCached(type)

    override fun play(type: String) {
        listener.onAdShow(type)
        listener.onAdVideoComplete(type)
        listener.onAdClose(type)
    }
}
