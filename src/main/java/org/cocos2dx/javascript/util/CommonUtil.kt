/*
 * Holds two stateless helpers reached through the companion object. One turns a dotted version
 * string into a fixed-width string of digits. The other picks a device identifier, and where it
 * reads it from depends on the Android release and on whether phone-state permission is granted.
 */
package org.cocos2dx.javascript.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log

import java.text.DecimalFormat

class CommonUtil {

    companion object{

        /**
         * 把3.2.3格式化成003002003
         * @param version 版本
         */
        fun formatVersion(version: String): String {
            var result = String()
            // Each dot-separated part is parsed as an integer and padded to at least three digits,
            // so "1.10" gives "001010". A part above 999 keeps all its digits. A non-numeric or
            // empty part makes toInt throw NumberFormatException.
            val decimalFormat = DecimalFormat("000")
            version
                    .split(".")
                    .forEach {
                        result += decimalFormat.format(it.toInt())
                    }
            return result
        }


        @SuppressLint("MissingPermission")
        fun getDeviceId(context: Context):String {
            var androidId = ""
            // From Android 10 on, the result is always ANDROID_ID; older releases go through
            // TelephonyManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            {
                androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID);
            }
            else {
                val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // Runtime permissions exist only from Android 6, so earlier releases skip this
                // check. Without READ_PHONE_STATE the method returns an empty string.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val permissionCheck = context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        return ""
                    }
                }
                assert(tm != null)
                // A non-null telephony device id selects the hardware id, read as the IMEI from
                // Android 8 on; otherwise ANDROID_ID is used.
                if (tm.deviceId != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        androidId = tm.imei
                    }
                    else {
                        androidId = tm.deviceId
                    }
                }
                else {
                    androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                }
            }
            Log.d("TAG", "getDeviceId: $androidId")
            return androidId
        }
    }

}
