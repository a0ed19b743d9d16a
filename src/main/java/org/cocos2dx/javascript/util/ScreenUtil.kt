/*
 * Sets the decor view's system UI flags in one assignment, so any flags set earlier are replaced
 * rather than combined with these.
 */
package org.cocos2dx.javascript.util

import android.app.Activity
import android.view.View

class ScreenUtil {
    companion object {

        /**
         * 隐藏底部虚拟按键，并且全屏；滑动边缘时按键暂时出现
         */
        fun hideBottomUIMenu(activity: Activity) {
            activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
        }
    }
}
