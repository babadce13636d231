// Stand-in for the app's server on this machine (com.sun.net.httpserver), answering from
// stubs/app_server.json: POST /config by configKey, POST /feedback (kept in feedbacks) and
// POST /weather by the form field city (an unknown city is a 404).
package com.network.server

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

class AppServer(port: Int = 0) {

    private val data = JsonParser.parseReader(AppServer::class.java.getResourceAsStream("/app_server.json")!!.reader()).asJsonObject
    val configs = data.table("configs")
    val weather = data.table("weather")
    val feedbacks = mutableListOf<String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val address get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/config") { exchange ->
            val key = JsonParser.parseString(exchange.body()).asJsonObject.get("configKey")?.asString
            exchange.respond(200, configs[key] ?: JsonObject().apply { addProperty("code", 404) })
        }
        server.createContext("/feedback") { exchange ->
            feedbacks.add(exchange.body())
            exchange.respond(200, JsonObject().apply { addProperty("code", 200) })
        }
        server.createContext("/weather") { exchange ->
            val form = exchange.body().split("&").associate {
                URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
            }
            val answer = weather[form["city"]]
            if (answer != null) exchange.respond(200, answer)
            else exchange.respond(404, JsonObject().apply { addProperty("msg", "unknown city") })
        }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun JsonObject.table(name: String) =
        getAsJsonObject(name).entrySet().associate { it.key to it.value }.toMutableMap()

    private fun HttpExchange.body() = requestBody.reader().readText()

    private fun HttpExchange.respond(status: Int, json: JsonElement) {
        val bytes = Gson().toJson(json).toByteArray()
        responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        sendResponseHeaders(status, bytes.size.toLong())
        responseBody.use { it.write(bytes) }
    }
}
