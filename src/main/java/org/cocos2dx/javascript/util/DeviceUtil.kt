/*
 * Gathers stateless device and app queries reached through the companion object: screen size and
 * layout class, storage and network state, package version and manifest meta-data, build and
 * process details, a phone device id, an app folder path and a file for a content Uri. Each call
 * reads the system afresh through the given Context or static platform APIs. Many lookups return
 * an empty string, false or null on failure instead of throwing.
 */
package org.cocos2dx.javascript.util

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Process
import android.provider.MediaStore
import android.telephony.TelephonyManager
import android.util.Log

import androidx.core.app.ActivityCompat

import java.io.File

/**
 * 设备相关
 */
class DeviceUtil {
    companion object {

        /**
         * 设备宽
         */
        fun deviceWidth(context: Context): Int {
            return context.resources.displayMetrics.widthPixels
        }

        /**
         * 设备高
         */
        fun deviceHeight(context: Context): Int {
            return context.resources.displayMetrics.heightPixels
        }

        /**
         * 手机的sd卡是否可用
         */
        fun isSDCardAvailable(): Boolean {
            // Only MEDIA_MOUNTED counts, so storage mounted read-only returns false.
            return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
        }

        /**
         * 网络是否可用
         */
        fun isNetworkConnected(context: Context): Boolean {
            val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // With no active network, activeNetworkInfo is null and the elvis turns it into false.
            return connMgr.activeNetworkInfo?.isAvailable ?: false
        }

        /**
         * 获取版本号
         * Get版本号 应用版本号的名字,在AndroidManifest.xml文件的manifest节点下的versionName字段
         *
         * @return 当前版本名称
         */
        fun getVersionName(context: Context): String {
            var versionName = ""
            // Any lookup failure is printed and "" is returned, so callers cannot tell a failure
            // from an empty name.
            try {
                versionName = context.packageManager.getPackageInfo(
                    context.packageName,
                    0
                ).versionName
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return versionName
        }

        /**
         * 获取版本号(内部识别号)
         *
         * @return 当前版本号
         */
        fun getVersionCode(context: Context): String {
            // Works like getVersionName: the integer versionCode becomes text such as "12", or ""
            // when the lookup throws.
            var versionCode = ""
            try {
                versionCode = context.packageManager.getPackageInfo(
                    context.packageName,
                    0
                ).versionCode.toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return versionCode
        }

        /**
         * 得到设备唯一标识符
         */
        fun getDeviceId(context: Context): String {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // The permission is checked before any read and returns "" when it is not granted. An
            // exception from the read, or a null id, also ends in "".
            if (ActivityCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_PHONE_STATE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return ""
            }
            var deviceId: String? = ""
            try {
                deviceId = tm.deviceId
            } catch (ex: Exception) {
            }
            return deviceId ?: ""
        }

        /**
         * 手机品牌
         */
        fun getPhoneBrand(): String {
            return Build.BRAND
        }

        /**
         * 手机型号
         */
        fun getPhoneModel(): String {
            return Build.MODEL
        }


        /**
         * 系统版本
         */
        fun getBuildLevel(): Int {
            return Build.VERSION.SDK_INT
        }

        /**
         * 系统版本名
         */
        fun getBuildVersion(): String {
            return Build.VERSION.RELEASE
        }


        /**
         * 获取当前应用（进程）的进程id
         */
        fun getAppProcessId(): Int {
            return Process.myPid()
        }

        /**
         * 获取当前应用（进程）的名称
         */
        fun getAppProcessName(context: Context, processId: Int): String {
            val activityManager:ActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Walks the running processes looking for a matching pid, and also looks up the
            // process name as a package name. If that lookup throws, the error is logged and the
            // search goes on, so a match whose lookup fails ends in "". No match also returns "".
            activityManager.runningAppProcesses.forEach { process ->
                try {
                    if (process.pid == processId) {
                        val applicationInfo = context.packageManager.getApplicationInfo(process.processName, PackageManager.GET_META_DATA)
                        context.packageManager.getApplicationLabel(applicationInfo)
                        return process.processName
                    }
                } catch (e:Exception) {
                    Log.e(javaClass.name, e.message, e)
                }
            }

            return ""
        }

        @JvmOverloads
        fun createAPPFolder(appName: String, application: Application, folderName: String? = null): String {
            val sdDir = Environment.getExternalStorageDirectory()
            val dir: File
            // Uses the external storage root when it is mounted, otherwise the application's cache
            // directory. The appName directory is created under the chosen root if missing.
            if (isSDCardAvailable() && sdDir != null) {
                dir = File(sdDir, appName)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
            }else {
                dir = File(application.cacheDir, appName)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
            }

            // When folderName is given, a further subdirectory is made: appName "Game" with
            // folderName "logs" gives <root>/Game/logs. Without it, the path of the appName
            // directory is returned.
            var folder = dir
            folderName?.let {
                folder = File(dir, it)
                if (!folder.exists()) {
                    folder.mkdirs()
                }
            }
            return folder.absolutePath
        }


        /**
         * 根据Uri获取文件
         */
        fun uri2File(context:Activity, uri:Uri):File {
            // Asks the content resolver for the DATA column of the Uri, and the first row's value
            // becomes the file path. The cursor is closed in finally, whichever branch runs.
            val projection = arrayOf(MediaStore.Images.Media.DATA)
            val cursor = context.contentResolver.query(
                uri, projection, null, null, null
            )
            val file: File
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    val imagePath = cursor.getString(columnIndex)
                    file = File(imagePath)
                } else {
                    // When the query gives no cursor or no row, the Uri's own path is used. A Uri
                    // without a path throws here.
                    val filePath: String = uri.path!!
                    file = File(filePath)
                }
            } finally {
                cursor?.close()
            }
            return file
        }

        /**
         * Reads a string meta-data value from the app's own package. Bundle.getString returns null
         * for a value of another type, such as an integer, and a failed package lookup also
         * returns null.
         */
        fun getMetaData(context: Context, name:String):String? {
            try {
                val info = context.packageManager
                    .getApplicationInfo(
                        context.packageName,
                        PackageManager.GET_META_DATA
                    )
                // Returns null when the key is absent from the manifest meta-data, or there is none.
                return info.metaData?.getString(name)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * 判断是否是平板
         */
        fun isPad(context:Context):Boolean {
            val configuration = context.resources.configuration
            // The infix and binds tighter than >=, so the masked size class is compared with
            // LARGE, and both large and xlarge screens count as a pad.
            return configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
        }
    }
}
