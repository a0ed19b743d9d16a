/*
 * Drives WelcomeActivity through its first-launch and later-launch paths: the privacy dialog and
 * its links, the permission request after agreeing, the splash ad, and the hand-off to
 * AppActivity. Robolectric resets preferences, dialogs and the record of started activities
 * between tests, so each test begins as a fresh install unless it sets isShowPrivacy first. The
 * helpers play the system's part. agreeAndAnswer gives the permission reply, runSplash waits for
 * the splash and runs out its time, and withPrivacyAsset swaps in another privacy_style.json for
 * initPrivacy to read.
 */
package org.cocos2dx.javascript

import android.Manifest
import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ApkAssets
import android.content.res.AssetManager
import android.content.res.Resources
import android.os.Looper
import android.provider.Settings
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.ViewGroup
import android.widget.TextView
import com.ifmvo.togetherad.core.TogetherAd
import java.io.File
import java.time.Duration
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.cocos2d.demo.R
import org.cocos2dx.javascript.util.SharedPreferencesUtils
import org.cocos2dx.javascript.widget.PrivacyDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class WelcomeActivityTest {
    /**
     * Reads the same flag file as the activity, so tests can preset the agreement or check it.
     */
    private val preferences = SharedPreferencesUtils(RuntimeEnvironment.getApplication())

    /**
     * setup() takes the activity through create, start and resume, so the dialog or the splash
     * request has already begun when it returns.
     */
    private fun launch() = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()

    private fun dialog() = ShadowDialog.getLatestDialog() as PrivacyDialog

    private fun links(dialog: PrivacyDialog): Map<String, ClickableSpan> {
        // The cast holds only when the content was set as spanned text. Each ClickableSpan is
        // keyed by the text it covers, such as 《隐私政策》.
        val text = dialog.contentTextView.text as Spanned
        return text.getSpans(0, text.length, ClickableSpan::class.java)
            .associateBy { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) }
    }

    /** Taps 同意 and answers the permission request as the system does. */
    private fun agreeAndAnswer(welcome: WelcomeActivity, result: Int) {
        dialog().agreeTextView.performClick()
        val request = shadowOf(welcome).nextStartedActivityForResult
        // Clearing the record keeps the permission request from being read as the next started
        // activity, which should be the settings page or the game.
        shadowOf(welcome).clearNextStartedActivities()
        val asked = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        assertEquals(listOf(Manifest.permission.READ_PHONE_STATE), asked.toList())
        // Only a grant is written to the app's permissions, so a later check sees it. A denial
        // leaves the permission ungranted.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(welcome.application).grantPermissions(*asked)
        shadowOf(welcome).receiveResult(request.intent, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(result)))
    }

    /** Waits out the 1.5 s timer and the splash; returns the splash's text. */
    private fun runSplash(welcome: WelcomeActivity): CharSequence {
        val splash = waitFor { welcome.findViewById<ViewGroup>(R.id.container).getChildAt(0) } as TextView
        // Five seconds of fake time cover the splash's 3 s display, so its dismissal has fired
        // before this returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        return splash.text
    }

    private fun assertGameOpened(welcome: WelcomeActivity) {
        // The game must be the next started activity. A settings page started earlier has to be
        // taken off the record first, as the denied test does.
        assertEquals(AppActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component!!.className)
        assertTrue(welcome.isFinishing)
    }

    /** [welcome] with its privacy_style.json holding [json]. */
    private fun withPrivacyAsset(welcome: WelcomeActivity, json: String): ContextWrapper {
        // The asset goes into a zip laid out like an APK, so AssetManager can load it the way it
        // loads the app's own assets.
        val apk = File.createTempFile("privacy", ".apk")
        ZipOutputStream(apk.outputStream()).use {
            it.putNextEntry(ZipEntry("assets/privacy_style.json"))
            it.write(json.toByteArray())
        }
        val assets = AssetManager.Builder().addApkAssets(ApkAssets.loadFromPath(apk.path)).build()
        val resources = Resources(assets, welcome.resources.displayMetrics, welcome.resources.configuration)
        // Only getResources is overridden; every other call still goes to the activity.
        return object : ContextWrapper(welcome) {
            override fun getResources() = resources
        }
    }

    @Test
    fun firstLaunchShowsTheAssetWithItsNamesLinked() {
        launch()
        val dialog = dialog()
        assertTrue(dialog.isShowing)
        assertEquals("温馨提示", dialog.titleTextView.text.toString())
        assertTrue(dialog.contentTextView.text.startsWith("欢迎使用！"))
        assertEquals(setOf("《用户协议》", "《隐私政策》"), links(dialog).keys)
    }

    @Test
    fun aLinkOpensItsUrlAtMostOnceASecond() {
        val welcome = launch()
        val dialog = dialog()
        val link = links(dialog).getValue("《隐私政策》")
        // Both taps fall within one second, so only the first one opens the URL.
        link.onClick(dialog.contentTextView)
        link.onClick(dialog.contentTextView)
        val opened = shadowOf(welcome).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("http://agreement.example/ue_plan.html", opened.dataString)
        assertNull(shadowOf(welcome).nextStartedActivity)
    }

    @Test
    fun privacyDataThatDoesNotParseShowsTheDefaults() {
        val welcome = launch()
        // '{' is not valid JSON, so initPrivacy falls back to its built-in title and text.
        welcome.initPrivacy(withPrivacyAsset(welcome, "{"))
        val dialog = dialog()
        assertEquals("用户协议和隐私政策", dialog.titleTextView.text.toString())
        assertTrue(dialog.contentTextView.text.startsWith("请认真阅读《用户协议》"))
        assertEquals(setOf("《用户协议》", "《隐私政策》"), links(dialog).keys)
    }

    @Test
    fun exitSavesNothingSoTheDialogReturns() {
        launch()
        val first = dialog()
        // Tapping it ends the process, so only what the tap relies on is checked.
        assertEquals("退出", first.exitTextView.text.toString())
        assertTrue(first.exitTextView.hasOnClickListeners())
        assertFalse(preferences.isShowPrivacy)
        // The flag is still false, so a second launch shows a new dialog.
        launch()
        assertNotSame(first, dialog())
        assertTrue(dialog().isShowing)
    }

    @Test
    fun agreeSavesRequestsAndGrantedLogsTheDevice() {
        val welcome = launch()
        agreeAndAnswer(welcome, PackageManager.PERMISSION_GRANTED)
        assertFalse(dialog().isShowing)
        assertTrue(preferences.isShowPrivacy)
        // With the permission granted, the activity logs the device details under its class name.
        assertTrue(ShadowLog.getLogsForTag("WelcomeActivity").any { it.msg.startsWith("手机品牌: ") })
    }

    @Test
    fun deniedForGoodOpensSettingsAndStillShowsTheSplash() {
        val welcome = launch()
        agreeAndAnswer(welcome, PackageManager.PERMISSION_DENIED)
        // Robolectric shows no rationale by default, so the denial counts as permanent and the
        // app's settings page opens.
        val settings = shadowOf(welcome).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:org.cocos2d.demo", settings.dataString)
        assertEquals("AD", runSplash(welcome).toString())
        assertGameOpened(welcome)
    }

    @Test
    fun deniedOnceOpensNoSettings() {
        val welcome = launch()
        // When a rationale can be shown, the denial is not final, so no settings page is opened.
        shadowOf(welcome.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true)
        agreeAndAnswer(welcome, PackageManager.PERMISSION_DENIED)
        assertNull(shadowOf(welcome).nextStartedActivity)
    }

    @Test
    fun laterLaunchSkipsTheDialogAndTheSplashOpensTheGame() {
        // Preset before launch so the activity sees the earlier agreement when it starts.
        preferences.isShowPrivacy = true
        val welcome = launch()
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals("AD", runSplash(welcome).toString())
        assertGameOpened(welcome)
    }

    @Test
    fun aFailedSplashOpensTheGameOnce() {
        preferences.isShowPrivacy = true
        // With no provider registered, each one in the strategy fails and the splash ends with
        // onAdFailedAll.
        TogetherAd.providers.clear()
        val welcome = launch()
        // peek leaves the record in place so that assertGameOpened can take it.
        waitFor { shadowOf(welcome).peekNextStartedActivity() }
        assertGameOpened(welcome)
        // A second start of the game would show up here, and none is allowed.
        assertNull(shadowOf(welcome).nextStartedActivity)
    }

    @Test
    fun aHiddenPrivacyGoesStraightToTheSplash() {
        val welcome = launch()
        // privacy_hide set to "1" makes initPrivacy skip the dialog and go straight to the splash.
        welcome.initPrivacy(withPrivacyAsset(welcome, """{"privacy_hide":"1"}"""))
        assertEquals("AD", runSplash(welcome).toString())
        assertGameOpened(welcome)
    }
}
