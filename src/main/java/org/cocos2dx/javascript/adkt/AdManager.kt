/*
 * Wraps the ad-aggregation helpers to show splash, rewarded and full-screen video ads. It turns
 * their many provider callbacks into the small OnSplashListener and OnRewardListener callbacks.
 * Each show method builds the same two-entry provider strategy, creates a helper and forwards only
 * a few events. The reward and full-video paths keep their helper in a field so the loaded
 * callback can call show() on it, which means load() must come after that field is set.
 */
package org.cocos2dx.javascript.adkt

import android.app.Activity
import android.view.ViewGroup
import android.widget.Toast

import com.ifmvo.togetherad.core.helper.AdHelperFullVideo
import com.ifmvo.togetherad.core.helper.AdHelperReward
import com.ifmvo.togetherad.core.helper.AdHelperSplash
import com.ifmvo.togetherad.core.listener.FullVideoListener
import com.ifmvo.togetherad.core.listener.RewardListener
import com.ifmvo.togetherad.core.listener.SplashListener
import com.ifmvo.togetherad.core.utils.ScreenUtil
import com.ifmvo.togetherad.core.utils.getDp
import com.ifmvo.togetherad.csj.provider.CsjProvider

class AdManager {
    /**
     * Splash result: error for each failing provider, then loaded with 0 after dismissal or 1000
     * when every provider failed.
     */
    interface OnSplashListener{
        fun error(err:String?)
        fun loaded(result: Int)
    }

    /**
     * Shared by rewarded and full-screen video; success follows video completion and cancel
     * follows any close, so one ad can report both.
     */
    interface OnRewardListener{
        fun cancel()
        fun error(err:String?)
        fun success()
    }

    fun showAdSplash(activity: Activity, adContainer: ViewGroup, listener: OnSplashListener){
        // 设置开屏广告图片的宽高：屏幕宽，屏幕高减去 100dp
        CsjProvider.Splash.setImageAcceptedSize(ScreenUtil.getDisplayMetricsWidth(activity), ScreenUtil.getDisplayMetricsHeight(activity) - getDp(100f).toInt())
        // Insertion-ordered map of provider type string to number, with GDT mapped to 1 and CSJ to
        // 0; the same map is rebuilt in each show method.
        val strategy = linkedMapOf(
            AdProviderType.GDT.type to 1,
            AdProviderType.CSJ.type to 0
        )
        AdHelperSplash.show(activity, TogetherAdAlias.AD_SPLASH, strategy, adContainer, object: SplashListener{
            // Fires per provider, so a caller may see error before the final loaded(1000).
            override fun onAdFailed(providerType: String, failedMsg: String?) {
                listener.error(failedMsg)
            }
            // Dismissal is the normal end of a splash and is reported as result 0.
            override fun onAdDismissed(providerType: String) {
                listener.loaded(0)
            }

            override fun onAdClicked(providerType: String) {
            }

            override fun onAdExposure(providerType: String) {
            }

            override fun onAdLoaded(providerType: String) {
            }

            override fun onAdStartRequest(providerType: String) {
            }

            override fun onAdFailedAll(failedMsg: String?) {
                super.onAdFailedAll(failedMsg)
                //所有广告都失败时，仍回调 loaded，结果为 1000
                listener.loaded(1000)
            }

        })
    }
    /**
     * Set anew on every showAdReward call; the loaded callback reads this field rather than a
     * local, so it shows whichever helper was stored last.
     */
    private lateinit var adHelperReward: AdHelperReward
    fun showAdReward(activity: Activity,alias:String,listener: OnRewardListener){
        val strategy = linkedMapOf(
            AdProviderType.GDT.type to 1,
            AdProviderType.CSJ.type to 0
        )
        adHelperReward = AdHelperReward(activity, alias, strategy, object :RewardListener{
            override fun onAdFailed(providerType: String, failedMsg: String?) {
                listener.error(failedMsg)
            }

            // The listener hears of failures only through onAdFailed; this path just shows a
            // toast.
            override fun onAdFailedAll(failedMsg: String?) {
                super.onAdFailedAll(failedMsg)
                Toast.makeText(activity, failedMsg, Toast.LENGTH_LONG).show();
            }

            // The ad is shown as soon as it loads, so one showAdReward call both loads and plays.
            override fun onAdLoaded(providerType: String) {
                adHelperReward.show()
            }

            override fun onAdClicked(providerType: String) {
            }

            override fun onAdClose(providerType: String) {
                listener.cancel()
            }

            override fun onAdExpose(providerType: String) {
            }

            override fun onAdRewardVerify(providerType: String) {
            }

            override fun onAdShow(providerType: String) {
            }

            override fun onAdStartRequest(providerType: String) {
            }

            override fun onAdVideoCached(providerType: String) {
            }

            // Video completion, not the reward-verify callback, is what counts as success here.
            override fun onAdVideoComplete(providerType: String) {
                listener.success()
            }
        })
        // Must run after the assignment above, since onAdLoaded dereferences the lateinit field.
        adHelperReward.load()
    }
    /**
     * Follows the same pattern as adHelperReward: onAdLoaded reads it back to show the loaded ad.
     */
    private lateinit var adHelperFullVideo:AdHelperFullVideo
    /**
     * Mirrors showAdReward with the full-video helper and reuses OnRewardListener for its results.
     */
    fun showAdFullVideo(activity: Activity,alias:String,listener: OnRewardListener){
        val strategy = linkedMapOf(
            AdProviderType.GDT.type to 1,
            AdProviderType.CSJ.type to 0
        )
        adHelperFullVideo = AdHelperFullVideo(activity, alias, strategy, object :FullVideoListener{
            override fun onAdFailed(providerType: String, failedMsg: String?) {
                listener.error(failedMsg)
            }

            override fun onAdFailedAll(failedMsg: String?) {
                super.onAdFailedAll(failedMsg)
                Toast.makeText(activity, failedMsg, Toast.LENGTH_LONG).show();
            }

            override fun onAdLoaded(providerType: String) {
                adHelperFullVideo.show()
            }

            override fun onAdClicked(providerType: String) {
            }

            override fun onAdClose(providerType: String) {
                listener.cancel()
            }

            override fun onAdShow(providerType: String) {
            }

            override fun onAdStartRequest(providerType: String) {
            }

            override fun onAdVideoCached(providerType: String) {
            }

            override fun onAdVideoComplete(providerType: String) {
                listener.success()
            }
        })
        adHelperFullVideo.load()
    }
}
