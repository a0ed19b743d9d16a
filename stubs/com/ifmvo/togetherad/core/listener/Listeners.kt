// Stand-in for the ad aggregator's listeners, which no registry serves. Every callback comes on
// the main thread.
package com.ifmvo.togetherad.core.listener

interface BaseListener {
    fun onAdStartRequest(providerType: String)
    fun onAdLoaded(providerType: String)
    fun onAdClicked(providerType: String)

    /** One provider failed; the next in the strategy is tried. */
    fun onAdFailed(providerType: String, failedMsg: String?)

    /** Every provider in the strategy failed. */
    fun onAdFailedAll(failedMsg: String?) {}
}

interface SplashListener : BaseListener {
    fun onAdExposure(providerType: String)
    fun onAdDismissed(providerType: String)
}

interface RewardListener : BaseListener {
    fun onAdVideoCached(providerType: String)
    fun onAdShow(providerType: String)
    fun onAdExpose(providerType: String)
    fun onAdVideoComplete(providerType: String)
    fun onAdRewardVerify(providerType: String)
    fun onAdClose(providerType: String)
}

interface FullVideoListener : BaseListener {
    fun onAdVideoCached(providerType: String)
    fun onAdShow(providerType: String)
    fun onAdVideoComplete(providerType: String)
    fun onAdClose(providerType: String)
}
