/*
 * Serializable DVR playback request carrying a start string, stream id and window length in
 * minutes.
 */
package com.cyreren.app.data.watch

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DvrPlayRequestDto(
    val start: String,
    @SerialName("window_minutes")
    val windowMinutes: Int = 360,
    @SerialName("stream_id")
    val streamId: Int,
)
