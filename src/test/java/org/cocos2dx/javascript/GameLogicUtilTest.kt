/*
 * Runs GameLogicUtil's calls against a local GameServer on a free port and checks what they send.
 * The port is picked once and put into the game.server.url property before any test runs. Each
 * test starts a fresh server and sets ANDROID_ID, so the device_id that is sent is known. The
 * checks read the sent fields back from the server's answer, which arrives either through the
 * load-video callback or through GameLogicUtil's log.
 */
package org.cocos2dx.javascript

import android.provider.Settings
import com.sun.net.httpserver.HttpServer
import gameserver.GameServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.concurrent.atomic.AtomicReference
import org.cocos2dx.javascript.http.GameLogicUtil
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class GameLogicUtilTest {
    companion object {
        /**
         * Binding to port 0 makes the system pick a free port. The socket is closed right away so
         * that GameServer can take the same port.
         */
        private val port = ServerSocket(0).use { it.localPort }

        init {
            // This is set in the companion's init, so the URL is in place before any test calls
            // GameLogicUtil.
            System.setProperty("game.server.url", "http://127.0.0.1:$port/")
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: GameServer

    @Before
    fun start() {
        server = GameServer(port)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "dev-1")
    }

    @After
    fun stop() = server.stop()

    /** The first body that the server sent back and GameLogicUtil logged. */
    private fun loggedReply() = waitFor {
        // Only the first logged line whose body starts with '{' counts, so later replies and
        // non-JSON lines are ignored. waitFor retries until such a line exists.
        ShadowLog.getLogsForTag("TAG").map { it.msg }.firstOrNull { it.startsWith("onResponse: {") }
            ?.let { JSONObject(it.removePrefix("onResponse: ")) }
    }

    private fun loadVideo(): String {
        // An AtomicReference is used because the callback may run on another thread while the test
        // thread polls.
        val result = AtomicReference<String>()
        GameLogicUtil.gameLogicLoadVideo(app, object : GameLogicUtil.LoadVideoCallBack {
            override fun onSuccess(data: String?) = result.set("data " + data)
            override fun onFailed() = result.set("failed")
        })
        return waitFor { result.get() }
    }

    @Test
    fun loadVideoGetsWhatTheServerAnswers() {
        val sent = JSONObject(loadVideo().removePrefix("data "))
        assertTrue(sent.getString("package_name").isNotEmpty())
        // This is formatVersion of 1.0.1, the app's version name, with each part padded to three
        // digits.
        assertEquals("001000001", sent.getString("version"))
        assertEquals("dev-1", sent.getString("device_id"))
    }

    @Test
    fun initSendsTheGameInfo() {
        GameLogicUtil().gameLogicInit(app)
        val sent = loggedReply()
        assertEquals("001000001", sent.getString("version"))
        assertEquals("dev-1", sent.getString("device_id"))
    }

    @Test
    fun trackRecordSendsItsIdAndMemo() {
        GameLogicUtil().postTrackRecord("e1", "m1")
        val sent = loggedReply()
        assertEquals("e1", sent.getString("track_id"))
        assertEquals("m1", sent.getString("memo"))
    }

    @Test
    fun loadVideoFailsWhenTheServerIsDown() {
        // With nothing listening on the port, the request cannot connect.
        server.stop()
        assertEquals("failed", loadVideo())
    }

    @Test
    fun loadVideoFailsWhenTheServerRefusesIt() {
        server.stop()
        // Binds the same loopback port that the URL names, so the request reaches this server
        // instead.
        val refusing = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        // Status 500 with length -1 sends no body, and the call must still report failure.
        refusing.createContext("/") { it.sendResponseHeaders(500, -1); it.close() }
        refusing.start()
        try {
            assertEquals("failed", loadVideo())
        } finally {
            // Stopped in finally so the port is freed even when the assertion fails.
            refusing.stop(0)
        }
    }
}
