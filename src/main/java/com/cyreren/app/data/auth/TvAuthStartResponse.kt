/*
 * Carries the server's reply that starts TV device pairing, decoded from snake_case JSON keys; the
 * poll interval falls back to three seconds when the key is absent.
 */
package com.cyreren.app.data.auth

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TvAuthStartResponse(
    @SerialName("device_id") val deviceId: String,
    val code: String,
    @SerialName("activate_url") val activateUrl: String,
    @SerialName("expires_at") val expiresAt: String,
    @SerialName("poll_interval_seconds") val pollIntervalSeconds: Int = 3,
)
