/*
 * Polls until a value appears and fails after 10 seconds of wall time. The 20 ms sleep between
 * tries lets background threads make progress.
 */
package org.cocos2dx.javascript

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [value] gives one (the app answers from other threads too). */
fun <T> waitFor(value: () -> T?): T {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        value()?.let { return it }
        check(System.currentTimeMillis() < end) { "no answer in 10 s" }
        Thread.sleep(20)
    }
}
