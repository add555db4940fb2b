package com.cyreren.app.data.profile

import com.cyreren.app.core.network.FastApiClient
import io.ktor.client.call.body
import io.ktor.client.request.get

class ProfileRepository(
    private val apiClient: FastApiClient,
) {
    /**
     * Loads the current user's profile (`users/me`) and maps its premium fields.
     * Returns false when there is no access token or the request fails.
     */
    suspend fun isPremium(): Boolean {
        // Without a stored token the request is never sent.
        val token = apiClient.currentAccessToken() ?: return false
        // Any failure here, network or body decoding, reports non-premium instead of throwing.
        return runCatching {
            val dto = apiClient.httpClient.get(apiClient.endpoint("users/me")) {
                apiClient.applyJsonHeaders(this)
                apiClient.applyBearerToken(this, token)
            }.body<UserProfileDto>()
            dto.hasActivePremium()
        }.getOrElse { false }
    }
}
