/*
 * Wraps org.json lookups so callers get a fallback instead of an exception. A null container, an
 * empty or missing key, or a value that cannot be read as the requested type yields null for
 * objects and arrays, 0 for ints and "" for strings. The methods share no state, and each checks
 * its inputs before reading.
 */
package org.cocos2dx.javascript.util

import android.text.TextUtils

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class JsonUtil {
    companion object {

        /**
         * 获取子对象JSONObject
         */
        fun getJsonObject(obj: JSONObject?, keyName: String?): JSONObject? {
            if (obj != null && !TextUtils.isEmpty(keyName) && obj.has(keyName)) {
                try {
                    return obj.getJSONObject(keyName)
                } catch (e: Exception) {
                }
            }
            return null
        }

        /**
         * 获取子对象JSONArray
         */
        fun getJsonArray(obj: JSONObject?, keyName: String?): JSONArray? {
            if (obj != null && !TextUtils.isEmpty(keyName) && obj.has(keyName)) {
                try {
                    return obj.getJSONArray(keyName)
                } catch (e: Exception) {
                }
            }
            return null
        }

        fun getJsonObject(obj: JSONArray?, index: Int): JSONObject? {
            // An index outside 0 until length() returns null without reading. An element that is
            // not an object makes getJSONObject throw JSONException, which also becomes null.
            if (obj != null && index > -1 && index < obj.length()) {
                try {
                    return obj.getJSONObject(index)
                } catch (e: JSONException) {
                }
            }
            return null
        }

        /**
         * 获取Int类型
         */
        fun getInt(obj: JSONObject?, keyName: String?): Int {
            if (obj != null && !TextUtils.isEmpty(keyName) && obj.has(keyName)) {
                try {
                    // A value that cannot be coerced to an int, such as "abc", gives 0, the same
                    // as a stored 0.
                    return obj.getInt(keyName)
                } catch (e: Exception) {
                }
            }
            return 0
        }

        /**
         * 获取String类型
         */
        fun getString(obj: JSONObject?, keyName: String?): String {
            if (obj != null && !TextUtils.isEmpty(keyName) && obj.has(keyName)) {
                try {
                    // Non-string values come back as text, so a stored 5 gives "5".
                    return obj.getString(keyName)
                } catch (e: Exception) {
                    return ""
                }
            }
            return ""
        }
    }

}
