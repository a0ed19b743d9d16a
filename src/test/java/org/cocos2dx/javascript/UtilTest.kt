/*
 * Checks the app's static helpers against Robolectric's default device and the app's own manifest
 * and assets. The tests share no state beyond the application.
 */
package org.cocos2dx.javascript

import android.provider.Settings
import org.cocos2dx.javascript.bean.PrivacyName
import org.cocos2dx.javascript.util.CommonUtil
import org.cocos2dx.javascript.util.DeviceUtil
import org.cocos2dx.javascript.util.JsonUtil
import org.cocos2dx.javascript.widget.PrivacyView
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UtilTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun jsonHelpersReadValuesAndFallBackOnMissingOrWrongTypes() {
        // o.n is a numeric string, a holds one object and one number, and s is a string, so each
        // reader meets both a right type and a wrong one.
        val obj = JSONObject("""{"o":{"n":"7"},"a":[{"k":1},2],"s":"x"}""")
        // getInt turns the string "7" into the number 7.
        assertEquals(7, JsonUtil.getInt(JsonUtil.getJsonObject(obj, "o"), "n"))
        val array = JsonUtil.getJsonArray(obj, "a")!!
        // getString gives the number 1 back as the text "1".
        assertEquals("1", JsonUtil.getString(JsonUtil.getJsonObject(array, 0), "k"))
        // Index 1 holds a number rather than an object, and index 2 is past the end; both give
        // null.
        assertNull(JsonUtil.getJsonObject(array, 1))
        assertNull(JsonUtil.getJsonObject(array, 2))
        assertNull(JsonUtil.getJsonObject(obj, "s"))
        assertNull(JsonUtil.getJsonArray(obj, "missing"))
        // A non-numeric string gives 0 instead of throwing.
        assertEquals(0, JsonUtil.getInt(obj, "s"))
        // A null object or a missing key gives an empty string.
        assertEquals("", JsonUtil.getString(null, "s"))
        assertEquals("", JsonUtil.getString(obj, "missing"))
        assertNull(JsonUtil.getJsonObject(null as JSONArray?, 0))
    }

    @Test
    fun formatVersionPadsEachPartAndRejectsNonNumbers() {
        // Each dotted part is padded to three digits and joined, so 3.2.3 gives 003, 002 and 003
        // in a row.
        assertEquals("003002003", CommonUtil.formatVersion("3.2.3"))
        assertEquals("001000001", CommonUtil.formatVersion("1.0.1"))
        // A part that is not a number, or the empty string, must throw NumberFormatException. The
        // test fails if nothing is thrown.
        for (bad in listOf("1.a", "")) {
            try {
                CommonUtil.formatVersion(bad)
                throw AssertionError("no error for '$bad'")
            } catch (expected: NumberFormatException) {
            }
        }
    }

    @Test
    fun deviceIdIsAndroidId() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        assertEquals("a1b2c3", CommonUtil.getDeviceId(app))
    }

    @Test
    fun deviceUtilReadsAppAndDevice() {
        // These values match the app's versionName and versionCode, and 35 is the SDK level the
        // tests run at.
        assertEquals("1.0.1", DeviceUtil.getVersionName(app))
        assertEquals("1", DeviceUtil.getVersionCode(app))
        assertEquals(app.resources.displayMetrics.widthPixels, DeviceUtil.deviceWidth(app))
        assertEquals(35, DeviceUtil.getBuildLevel())
        assertEquals(app.packageName, DeviceUtil.getAppProcessName(app, DeviceUtil.getAppProcessId()))
        // An unknown process id gives an empty name.
        assertEquals("", DeviceUtil.getAppProcessName(app, -1))
        assertEquals(false, DeviceUtil.isPad(app))
        // Without READ_PHONE_STATE no telephony id is read.
        assertEquals("", DeviceUtil.getDeviceId(app))
    }

    @Test
    fun parseJsonDataReadsTheShippedAsset() {
        val model = PrivacyView.parseJsonData(app)!!
        assertEquals("0", model.hide)
        assertEquals("温馨提示", model.title)
        val names = model.contents!!.map { it as PrivacyName }
        assertEquals(listOf("《用户协议》", "《隐私政策》"), names.map { it.name })
        // Each name's spanIndex is where indexOf first finds it in desc.
        names.forEach { assertEquals(model.desc!!.indexOf(it.name!!), it.spanIndex) }
        assertEquals("http://agreement.example/ue_plan.html", names[1].url)
    }
}
