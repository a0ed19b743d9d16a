// Stand-in for the permission library, which no registry serves: a small replacement over the
// platform's own permission request, made through a headless fragment that gets the result.
package com.hjq.permissions

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.util.Log

class XXPermissions private constructor(private val context: Context) {
    private val permissions = mutableListOf<String>()

    fun permission(permission: String): XXPermissions {
        permissions.add(permission)
        return this
    }

    fun request(callback: OnPermissionCallback) {
        val granted = permissions.filter {
            context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED
        }.toMutableList()
        if (granted.size == permissions.size) {
            callback.onGranted(granted, true)
            return
        }
        val fragment = RequestFragment()
        fragment.callback = callback
        (context as Activity).fragmentManager.beginTransaction().add(fragment, RequestFragment::class.java.name).commitNow()
        fragment.requestPermissions(permissions.toTypedArray(), REQUEST_CODE)
    }

    /** Headless: it only receives the system's answer, then leaves. */
    class RequestFragment : Fragment() {
        var callback: OnPermissionCallback? = null

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            val granted = mutableListOf<String>()
            val denied = mutableListOf<String>()
            permissions.forEachIndexed { i, permission ->
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) granted.add(permission) else denied.add(permission)
            }
            if (debugMode) Log.d("XXPermissions", "granted $granted, denied $denied")
            val activity = activity
            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            val callback = callback ?: return
            if (granted.isNotEmpty()) callback.onGranted(granted, denied.isEmpty())
            if (denied.isNotEmpty()) {
                callback.onDenied(denied, denied.any { !activity.shouldShowRequestPermissionRationale(it) })
            }
        }
    }

    companion object {
        private const val REQUEST_CODE = 1024
        private var debugMode = false

        /**
         * In this stub the flag only adds a log line. In the library, debug mode also makes
         * request check the manifest and throw for a permission that is not declared there.
         */
        fun setDebugMode(debug: Boolean) {
            debugMode = debug
        }

        fun with(context: Context) = XXPermissions(context)

        /** Opens this app's page in the system settings, where the user can grant [permissions]. */
        fun startPermissionActivity(activity: Activity, permissions: MutableList<String>) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
            activity.startActivity(intent)
        }
    }
}
