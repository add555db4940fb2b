package com.cyreren.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.util.concurrent.Executors

/**
 * The plumbing both stand-ins share: a JDK HttpServer on the host and port of a base URL, requests
 * as [Call]s and JSON answers.
 */
class Call(val exchange: HttpExchange) {
    val method: String = exchange.requestMethod
    val path: String = exchange.requestURI.rawPath.trimEnd('/')
    val query: Map<String, String> = parseQuery(exchange.requestURI.rawQuery)
    val body: String by lazy { exchange.requestBody.readBytes().decodeToString() }
    /**
     * A body that is not a JSON object reads as an empty object, so handlers see missing fields
     * rather than a parse error; a real Supabase Auth server rejects such a body with 400.
     */
    val json: JsonObject by lazy { runCatching { Json.parseToJsonElement(body).jsonObject }.getOrElse { JsonObject(emptyMap()) } }
    val bearer: String? = exchange.requestHeaders.getFirst("Authorization")
        ?.takeIf { it.startsWith("Bearer ", ignoreCase = true) }?.substring(7)?.trim()

    fun segments(): List<String> = path.split('/').filter { it.isNotEmpty() }.map { URLDecoder.decode(it, "UTF-8") }

    fun reply(status: Int, element: JsonElement, headers: Map<String, String> = emptyMap()) =
        reply(status, element.toString().encodeToByteArray(), "application/json", headers)

    fun reply(status: Int, bytes: ByteArray, contentType: String, headers: Map<String, String> = emptyMap()) {
        exchange.responseHeaders.add("Content-Type", contentType)
        // One request per connection: no client ever reuses a socket the server has dropped.
        exchange.responseHeaders.add("Connection", "close")
        headers.forEach { (k, v) -> exchange.responseHeaders.add(k, v) }
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    fun redirect(location: String) {
        exchange.responseHeaders.add("Location", location)
        exchange.responseHeaders.add("Connection", "close")
        exchange.sendResponseHeaders(302, -1)
        exchange.close()
    }

    private companion object {
        fun parseQuery(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }
            .associate { part ->
                val key = part.substringBefore('=')
                URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(part.substringAfter('=', ""), "UTF-8")
            }
    }
}

fun detail(message: String): JsonElement = json { put("detail", message) }

/** Starts a server on [baseUrl]'s host and port; [handle] answers every request. */
fun serve(baseUrl: String, handle: (Call) -> Unit): HttpServer {
    val uri = URI(baseUrl)
    val server = HttpServer.create(InetSocketAddress(uri.host, uri.port), 0)
    server.createContext("/") { exchange ->
        val call = Call(exchange)
        try {
            handle(call)
        } catch (error: Throwable) {
            runCatching { call.reply(500, detail(error.toString())) }
        } finally {
            exchange.close()
        }
    }
    server.executor = Executors.newFixedThreadPool(4) { runnable -> Thread(runnable, "stand-in").apply { isDaemon = true } }
    server.start()
    return server
}
