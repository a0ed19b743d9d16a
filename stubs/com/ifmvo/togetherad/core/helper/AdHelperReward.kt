// Stand-in for the ad aggregator's reward video helper, which no registry serves.
package com.ifmvo.togetherad.core.helper

import android.app.Activity
import com.ifmvo.togetherad.core.listener.RewardListener

/**
 * activity is ignored in this stub.
 */
class AdHelperReward(
    activity: Activity,
    alias: String,
    ratioMap: LinkedHashMap<String, Int>,
    private val listener: RewardListener
) : VideoAdHelper(alias, ratioMap, listener) {

    override fun onCached(type: String) = listener.onAdVideoCached(type)

    override fun play(type: String) {
        listener.onAdShow(type)
        listener.onAdExpose(type)
        listener.onAdVideoComplete(type)
        listener.onAdRewardVerify(type)
        listener.onAdClose(type)
    }
}
