package com.cyreren.app.data.show

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id is required; every other field defaults to null so responses lacking those keys still
 * decode.
 */
@Serializable
data class EpisodeDto(
    val id: Int,
    @SerialName("episode_number") val episodeNumber: Int? = null,
    val title: String? = null,
    @SerialName("title_fa") val titleFa: String? = null,
    val duration: Int? = null,
)
