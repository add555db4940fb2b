package com.cyreren.app.data.sports

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One highlight of sports/highlights; only those with has_playback can be opened by video_id.
 */
@Serializable
data class SportsHighlightDto(
    @SerialName("video_id") val videoId: String? = null,
    val title: String? = null,
    val image: String? = null,
    @SerialName("has_playback") val hasPlayback: Boolean = false,
)
