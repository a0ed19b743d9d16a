// The start: runs the app under Robolectric as a device's launcher does and prints what it shows.
// It does the host's part (the system's permission answer, the clock, starting the next screen).
// Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
package org.cocos2dx.javascript

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import org.cocos2d.demo.R
import org.cocos2dx.javascript.widget.PrivacyDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        // setup() runs create, start and resume. On a fresh install nothing has been agreed to
        // yet, so the privacy dialog is already showing when this returns.
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        println("App: " + welcome.application.javaClass.name)
        // The cast fails if the latest dialog is anything other than the privacy dialog, which
        // stops the run right there.
        val dialog = ShadowDialog.getLatestDialog() as PrivacyDialog
        println("Dialog title: " + dialog.titleTextView.text)
        println("Dialog text: " + dialog.contentTextView.text)
        println("Tap: " + dialog.agreeTextView.text)
        // Agreeing starts the system permission request, which Robolectric records instead of
        // showing.
        dialog.agreeTextView.performClick()

        val request = shadowOf(welcome).nextStartedActivityForResult
        println("System asks for: " + request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!.toList())
        // The grant is written before the result is delivered, so a check made inside the callback
        // already sees it.
        shadowOf(welcome.application).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // The reply mirrors the system's format: one name, with its result at the same index.
        shadowOf(welcome).receiveResult(request.intent, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, arrayOf(Manifest.permission.READ_PHONE_STATE))
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(PackageManager.PERMISSION_GRANTED)))
        println("User grants READ_PHONE_STATE")
        ShadowLog.getLogsForTag("WelcomeActivity").forEach { println("Log: " + it.msg) }

        // waitFor keeps idling the main looper until the container has a first child, which is the
        // splash view.
        val splash = waitFor { welcome.findViewById<ViewGroup>(R.id.container).getChildAt(0) } as TextView
        println("Splash shows: " + splash.text)
        // Advancing the fake clock by 3 s fires the splash's dismissal, and the dismissal starts
        // the game screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        val next = shadowOf(welcome).nextStartedActivity
        println("Welcome finished: " + welcome.isFinishing)
        // Robolectric only records the started intent, so the game screen is built from it here,
        // as the system would do.
        val game = Robolectric.buildActivity(AppActivity::class.java, next).setup().get()
        println("Ends on: " + game.javaClass.name + " showing " + (game.window.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView).text)
    }
}
