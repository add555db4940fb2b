package com.cyreren.app.data.movie

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id is required; every other field defaults to null so responses lacking those keys still
 * decode.
 */
@Serializable
data class MovieDto(
    val id: Int,
    val slug: String? = null,
    val title: String? = null,
    @SerialName("title_fa") val titleFa: String? = null,
    val description: String? = null,
    @SerialName("description_fa") val descriptionFa: String? = null,
    val poster: String? = null,
    @SerialName("poster_url") val posterUrl: String? = null,
    val thumbnail: String? = null,
    @SerialName("thumbnail_url") val thumbnailUrl: String? = null,
    val backdrop: String? = null,
    @SerialName("backdrop_url") val backdropUrl: String? = null,
    @SerialName("backdrop_path") val backdropPath: String? = null,
    val year: Int? = null,
    @SerialName("release_date") val releaseDate: String? = null,
    val duration: Int? = null,
    val rating: Double? = null,
    @SerialName("vote_average") val voteAverage: Double? = null,
    val genres: List<String>? = null,
    @SerialName("access_type") val accessType: String? = null,
)
