/*
 * Wraps one private preferences file. Each read of isShowPrivacy goes back to that file, and each
 * write is visible in memory at once while apply saves it to disk later.
 */
package org.cocos2dx.javascript.util

import android.content.Context

/**
 * The app's saved flags.
 */
class SharedPreferencesUtils(context: Context) {
    private val preferences = context.getSharedPreferences("app_config", Context.MODE_PRIVATE)

    //是否已同意隐私政策，默认 false
    var isShowPrivacy: Boolean
        get() = preferences.getBoolean("is_show_privacy", false)
        set(value) = preferences.edit().putBoolean("is_show_privacy", value).apply()
}
