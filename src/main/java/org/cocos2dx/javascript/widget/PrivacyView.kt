/*
 * Reads the asset privacy_style.json into one string and turns it into a PrivacyModel holding
 * display flags, a title, a description and a list of linked names. parseJsonData calls
 * loadPrivacyJsonData first, then reads the top-level fields and walks the content array. An entry
 * is kept only when both its URL and title are non-empty and the title occurs in the description.
 * No state is kept between calls, and both functions sit in the companion object, so no instance
 * is needed.
 */
package org.cocos2dx.javascript.widget

import android.content.Context
import android.text.TextUtils
import android.util.Log
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.LinkedList
import org.cocos2dx.javascript.bean.PrivacyModel
import org.cocos2dx.javascript.bean.PrivacyName
import org.cocos2dx.javascript.util.JsonUtil
import org.json.JSONObject

class PrivacyView {


    companion object {
        /**
         * Lines are joined with no separator, so line breaks in the asset are lost. An empty path
         * skips reading and returns an empty string, as does a failure to open the asset.
         */
        fun loadPrivacyJsonData(context: Context, path: String): String {
            var jsonString: String = ""
            val builder = StringBuilder()
            if (!TextUtils.isEmpty(path)) {
                try {
                    val inputStreamReader = InputStreamReader(context.resources.assets.open(path))
                    val bufferedReader: BufferedReader = BufferedReader(inputStreamReader)
                    var str: String? = ""
                    bufferedReader.use {
                        // readLine returns null at end of stream, which ends the loop; the also
                        // block stores each line in str before the null check.
                        while (bufferedReader.readLine().also { str = it } != null) {
                            builder.append(str)
                        }
                    }
                    jsonString = builder.toString()
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Whatever was read before the failure is still returned
                    jsonString = builder.toString()
                }
            }

            return jsonString
        }

        fun parseJsonData(context: Context): PrivacyModel? {
            val json = loadPrivacyJsonData(context, "privacy_style.json")
            val model = PrivacyModel()
            // An empty or unreadable asset yields null before any parsing, and the model built
            // above is dropped.
            if (TextUtils.isEmpty(json)) return null
            // If parsing throws partway, the caller gets null as well.
            try {
                val rootObject = JSONObject(json)
                val permissionOpen = JsonUtil.getString(rootObject, "permission_privacy_show")
                model.permission_open = permissionOpen
                model.syspermission_request_set = JsonUtil.getString(rootObject, "syspermission_request_set")

                Log.d("privacy_set", "permission_open:$permissionOpen")
                model.hide = JsonUtil.getString(rootObject, "privacy_hide")
                val title = JsonUtil.getString(rootObject, "privacy_title")
                val desc = JsonUtil.getString(rootObject, "privacy_desc")
                model.desc = desc
                model.title = title
                // Keeps the kept PrivacyName entries in the same order as the content array.
                val list = LinkedList<Any>()
                val jsonArray = JsonUtil.getJsonArray(rootObject, "content")
                if (jsonArray != null && jsonArray.length() > 0) {
                    val arrLength = jsonArray.length()
                    for (i in 0 until arrLength) {
                        val jsonObject = JsonUtil.getJsonObject(jsonArray, i)
                        val url = JsonUtil.getString(jsonObject, "privacy_url")
                        val name = JsonUtil.getString(jsonObject, "privacy_title")

                        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(name)) {
                            // Only names that appear in the description get a clickable span
                            val index = desc.indexOf(name)
                            if (index >= 0) {
                                val privacyName = PrivacyName()
                                privacyName.name = name
                                Log.d("privacy_set", "privacy_ name:$name")
                                privacyName.url = url
                                Log.d("privacy_set", "privacy_ url:$url")

                                privacyName.spanIndex = index
                                Log.d("privacy_set", "privacy_ spanIndex:$index")
                                list.add(privacyName)
                            }

                        }
                    }
                }
                // contents is set even when the array is missing or empty, giving an empty list.
                model.contents = list
            } catch (e: Exception) {
                return null
            }
            return model
        }
    }

}
