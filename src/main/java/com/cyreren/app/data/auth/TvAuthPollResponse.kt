/*
 * Deserialized poll reply: a status string, with token and expiry left null when absent.
 */
package com.cyreren.app.data.auth

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TvAuthPollResponse(
    val status: String,
    @SerialName("tv_token") val tvToken: String? = null,
    @SerialName("expires_at") val expiresAt: String? = null
)
