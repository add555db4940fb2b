package com.cyreren.app.data.watch

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One stream link.
 */
@Serializable
data class WatchStreamDto(
    val id: Int,
    val url: String? = null,
    @SerialName("embed_url") val embedUrl: String? = null,
    val quality: String? = null,
    @SerialName("mime_type") val mimeType: String? = null,
    val provider: String? = null,
    @SerialName("stream_type") val streamType: String? = null,
    @SerialName("playback_mode") val playbackMode: String? = null,
    @SerialName("access_level") val accessLevel: String? = null,
    @SerialName("sort_order") val sortOrder: Int? = null,
)
