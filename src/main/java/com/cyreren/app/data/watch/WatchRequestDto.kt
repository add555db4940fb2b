/*
 * Serializable watch request body whose fields map to snake_case JSON keys, and only contentId has
 * no default.
 */
package com.cyreren.app.data.watch

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization leaves default-valued fields, including the null channelType, out of the
 * encoded output unless the Json instance enables encodeDefaults.
 */
@Serializable
data class WatchRequestDto(
    @SerialName("content_kind") val contentKind: String = "video",
    @SerialName("content_type") val contentType: String = "live",
    @SerialName("content_id") val contentId: Int,
    @SerialName("channel_type") val channelType: String? = null
)
