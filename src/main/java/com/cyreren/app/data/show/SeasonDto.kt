/*
 * Describes one season record for kotlinx.serialization, mapping snake_case serialized keys onto
 * camelCase Kotlin properties.
 */
package com.cyreren.app.data.show

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id is required; every other field defaults to null, so decoding still succeeds when those
 * keys are absent.
 */
@Serializable
data class SeasonDto(
    val id: Int,
    @SerialName("video_id")      val videoId: Int? = null,
    @SerialName("season_number") val seasonNumber: Int? = null,
    val title: String? = null,
    @SerialName("title_fa")         val titleFa: String? = null,
    val description: String? = null,
    @SerialName("description_fa")   val descriptionFa: String? = null,
    val thumbnail: String? = null,
    @SerialName("release_date")     val releaseDate: String? = null,
    @SerialName("created_at")       val createdAt: String? = null,
)
