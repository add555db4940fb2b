/*
 * Describes one playback stream decoded from JSON, with snake_case keys mapped onto camelCase
 * properties.
 */
package com.cyreren.app.data.watch

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only url is required; any other key missing from the JSON decodes as null.
 */
@Serializable
data class DvrPlaybackStreamDto(
    val url: String,
    @SerialName("mime_type") val mimeType: String? = null,
    val provider: String? = null,
    @SerialName("stream_type") val streamType: String? = null,
    @SerialName("playback_mode") val playbackMode: String? = null,
    val quality: String? = null,
    @SerialName("access_level") val accessLevel: String? = null,
    @SerialName("sort_order") val sortOrder: Int? = null,
)
