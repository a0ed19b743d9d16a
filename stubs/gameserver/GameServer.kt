// Stand-in for the game's server, which can't be had here. On loopback, it answers POST to the
// GameService endpoints with ResultData JSON whose data is the request body it got, as text, and
// 404 to anything else. Start: GameServer(port), or main with the port (0 takes a free one).
package gameserver

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import org.cocos2dx.javascript.http.ResultData

class GameServer(port: Int) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    val url get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        if (exchange.requestMethod != "POST" || exchange.requestURI.path !in PATHS) {
            exchange.sendResponseHeaders(404, -1)
            return
        }
        val reply = Gson().toJson(ResultData(0, "ok", body)).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, reply.size.toLong())
        exchange.responseBody.write(reply)
    }

    companion object {
        private val PATHS = setOf(
            "/api/v1/gameLogic/init",
            "/api/v1/gameLogic/loadVideo",
            "/api/v1/gameLogic/playVideo",
            "/api/v1/gameLogic/checkVersion",
            "/api/v1/trackRecords"
        )

        @JvmStatic
        fun main(args: Array<String>) {
            println("game server at " + GameServer(args.firstOrNull()?.toInt() ?: 10088).url)
        }
    }
}
