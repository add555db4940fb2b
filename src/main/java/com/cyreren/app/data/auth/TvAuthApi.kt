/*
 * Calls the TV sign-in endpoints on the shared HTTP client, adding JSON headers to each request.
 * start posts to tv-auth/start, poll reads tv-auth/poll for a device id, and profile reads
 * tv-auth/me with a bearer token. Each call decodes its JSON body into its response type.
 */
package com.cyreren.app.data.auth

import com.cyreren.app.core.network.FastApiClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.http.HttpStatusCode

class TvAuthApi(private val apiClient: FastApiClient) : TvAuthRemoteDataSource {
    override suspend fun start(): TvAuthStartResponse = apiClient.httpClient.post(apiClient.endpoint("tv-auth/start")) { apiClient.applyJsonHeaders(this) }.body()
    override suspend fun poll(deviceId: String): TvAuthPollResponse = apiClient.httpClient.get(apiClient.endpoint("tv-auth/poll/$deviceId")) { apiClient.applyJsonHeaders(this) }.body()
    @Throws(TvTokenRejectedException::class)
    override suspend fun profile(token: String): TvAuthMeResponse {
        val response = apiClient.httpClient.get(apiClient.endpoint("tv-auth/me")) { apiClient.applyJsonHeaders(this); apiClient.applyBearerToken(this, token) }
        // A 401 raises TvTokenRejectedException. Any other non-2xx status raises
        // IllegalStateException through error. Only 2xx bodies are decoded.
        if (response.status == HttpStatusCode.Unauthorized) throw TvTokenRejectedException()
        if (response.status.value !in 200..299) error("Could not restore TV authentication")
        return response.body()
    }
}
