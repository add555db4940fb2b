/*
 * Holds a DVR playback payload decoded by kotlinx.serialization, mapping snake_case JSON keys onto
 * nullable string fields.
 */
package com.cyreren.app.data.watch

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only stream lacks a default, so decoding fails without it, while any other missing key becomes
 * null.
 */
@Serializable
data class DvrPlaybackDto(
    val mode: String? = null,
    val channel: String? = null,
    @SerialName("requested_start") val requestedStart: String? = null,
    @SerialName("actual_start") val actualStart: String? = null,
    @SerialName("live_edge") val liveEdge: String? = null,
    @SerialName("expires_at") val expiresAt: String? = null,
    val stream: DvrPlaybackStreamDto
)
