/*
 * Describes one highlight video, nesting its required playback info.
 */
package com.cyreren.app.data.sports

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key video_id fills videoId, and a missing title decodes as null.
 */
@Serializable
data class SportsHighlightVideoDto(
    @SerialName("video_id") val videoId: String,
    val title: String? = null,
    val playback: SportsHighlightPlaybackDto,
)
