/*
 * Wraps one shared Ktor client set up for JSON and request logging, plus helpers that callers
 * apply to each request they build. A caller turns a relative path into a full URL with endpoint
 * and sets JSON content and accept headers. It then fetches a token from the injected provider
 * with currentAccessToken and attaches it with applyBearerToken. The token is fetched on every
 * call and not cached here, so each request sees whatever the provider returns at that moment.
 */
package com.cyreren.app.core.network

import com.cyreren.app.core.config.AppConfig

import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.DEFAULT
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.accept
import io.ktor.client.request.header
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json

import kotlinx.serialization.json.Json

class FastApiClient(
    private val tokenProvider: AuthTokenProvider,
) {
    val httpClient = HttpClient(Android) {
        install(ContentNegotiation) {
            json(
                Json {
                    // Unknown response fields are ignored and default-valued properties are still
                    // sent, so added fields do not break decoding.
                    ignoreUnknownKeys = true
                    encodeDefaults = true
                },
            )
        }

        install(Logging) {
            logger = Logger.DEFAULT
            level = LogLevel.INFO
            // Authorization values are masked in logged headers.
            sanitizeHeader { header -> header == HttpHeaders.Authorization }
        }
    }

    fun endpoint(path: String): String = "${AppConfig.apiBaseUrl}/${path.trimStart(*charArrayOf())}"

    fun applyJsonHeaders(request: HttpRequestBuilder) = with(request) {
        contentType(ContentType.Application.Json)
        accept(ContentType.Application.Json)
    }

    suspend fun currentAccessToken(): String? = tokenProvider.getAccessToken()

    fun applyBearerToken(request: HttpRequestBuilder, token: String?) = with(request) {
        // Null or blank tokens add no header, so such requests go out without Authorization.
        if (!token.isNullOrBlank()) {
            header(HttpHeaders.Authorization, "Bearer $token")
        }
    }

    fun logRequest(endpoint: String, endpointUrl: String, token: String?) {
    }

    fun logNetworkFailure(endpoint: String, endpointUrl: String, error: Throwable) {
    }

    private fun rootCause(throwable: Throwable): Throwable {
        var current = throwable
        while (current.cause != null && current.cause !== current) {
            current = current.cause!!
        }
        return current
    }

    private companion object {
        const val ApiLogTag = "PersianHubApi"
    }
}
