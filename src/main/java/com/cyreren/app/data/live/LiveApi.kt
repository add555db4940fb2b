/*
 * Fetches one page of live channel cards and decodes the JSON body into LiveChannelDto objects,
 * using the shared client for URL building, headers, the bearer token and logging.
 */
package com.cyreren.app.data.live

import com.cyreren.app.core.network.FastApiClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter

class LiveApi(
    private val apiClient: FastApiClient,
) {
    /** Caps list size at 300. */
    suspend fun getLiveCards(
        limit: Int = 300,
        offset: Int = 0,
        channelType: String? = null,
    ): List<LiveChannelDto> {
        val safeLimit = limit.coerceAtMost(300)
        val path = "videos/live/cards"
        // The token is read once, so the logged request and the sent Authorization header use the
        // same value.
        val active = apiClient.currentAccessToken()
        val fullUrl = apiClient.endpoint(path)
        apiClient.logRequest(path, fullUrl, active)
        return try {
            apiClient.httpClient.get(fullUrl) {
                apiClient.applyJsonHeaders(this)
                apiClient.applyBearerToken(this, active)
                parameter("limit", safeLimit)
                parameter("offset", offset)
                // A null or blank filter leaves the channel_type parameter out of the request
                // entirely.
                if (!channelType.isNullOrBlank()) {
                    parameter("channel_type", channelType)
                }
            }.body()
        } catch (throwable: Throwable) {
            apiClient.logNetworkFailure("getLiveCards", fullUrl, throwable)
            throw throwable
        }
    }
}
