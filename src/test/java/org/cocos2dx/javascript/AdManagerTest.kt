/*
 * Drives AdManager's reward and full-video calls against the stub ad aggregator and records which
 * listener callbacks fire, in order. The activity is built for each test, so the app's start has
 * already registered the providers that the first test inspects. Every stub callback is posted to
 * the main looper, so each test idles it before reading the list.
 */
package org.cocos2dx.javascript

import android.os.Looper
import com.ifmvo.togetherad.core.TogetherAd
import org.cocos2dx.javascript.adkt.AdManager
import org.cocos2dx.javascript.adkt.TogetherAdAlias
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AdManagerTest {
    private val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
    private val events = mutableListOf<String>()
    private val listener = object : AdManager.OnRewardListener {
        override fun cancel() { events += "cancel" }
        override fun error(err: String?) { events += "error" }
        override fun success() { events += "success" }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun appStartRegistersBothProvidersWithTheirSlots() {
        assertEquals(setOf("csj", "gdt"), TogetherAd.providers.keys)
        assertEquals("YOUR_CSJ_REWARD_4_ID", TogetherAd.providers.getValue("csj").idMap[TogetherAdAlias.AD_REWARD_4])
        assertEquals("YOUR_GDT_SPLASH_ID", TogetherAd.providers.getValue("gdt").idMap[TogetherAdAlias.AD_SPLASH])
    }

    @Test
    fun rewardReportsSuccessThenCancel() {
        AdManager().showAdReward(activity, TogetherAdAlias.AD_REWARD_1, listener)
        idle()
        assertEquals(listOf("success", "cancel"), events)
    }

    @Test
    fun rewardFailsOverToTheNextProvider() {
        AdManager().showAdReward(activity, TogetherAdAlias.AD_REWARD_3, listener)
        idle()
        // The first provider tried gives one error, the next one plays through to success and
        // cancel, and no toast is shown.
        assertEquals(listOf("error", "success", "cancel"), events)
        assertNull(ShadowToast.getLatestToast())
    }

    @Test
    fun fullVideoWithNoProviderReportsEachAndToasts() {
        AdManager().showAdFullVideo(activity, TogetherAdAlias.AD_FULL_VIDEO, listener)
        idle()
        // There is one error for each provider in the strategy, then a toast once all of them have
        // failed.
        assertEquals(listOf("error", "error"), events)
        assertNotNull(ShadowToast.getLatestToast())
    }
}
