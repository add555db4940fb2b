/*
 * Serializable playback info: a required url, with type defaulting to "hls" when absent.
 */
package com.cyreren.app.data.sports

import kotlinx.serialization.Serializable

@Serializable
data class SportsHighlightPlaybackDto(
    val type: String = "hls",
    val url: String,
)
