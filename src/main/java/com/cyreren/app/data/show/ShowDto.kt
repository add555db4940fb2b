/*
 * Holds one show record decoded from JSON through kotlinx.serialization, with nested seasons as
 * SeasonDto lists. Snake_case keys map to camelCase properties through SerialName, and the same
 * data can come under several keys, such as poster and poster_url, or rating and vote_average.
 * Dates stay as raw strings.
 */
package com.cyreren.app.data.show

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id has no default, so JSON without an "id" key fails to decode. Every other key may be
 * missing or null and becomes null: {"id":5,"year":2020} gives id 5, year 2020, and null
 * elsewhere.
 */
@Serializable
data class ShowDto(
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
    val duration: Int? = null,
    val rating: Double? = null,
    @SerialName("vote_average") val voteAverage: Double? = null,
    val genres: List<String>? = null,
    @SerialName("access_type") val accessType: String? = null,
    @SerialName("is_active") val isActive: Boolean? = null,
    @SerialName("created_at") val createdAt: String? = null,
    @SerialName("release_date") val releaseDate: String? = null,
    @SerialName("iptv_added_at") val iptvAddedAt: String? = null,
    @SerialName("iptv_last_synced_at") val iptvLastSyncedAt: String? = null,
    val popularity: Double? = null,
    @SerialName("view_count") val viewCount: Int? = null,
    @SerialName("stream_policy") val streamPolicy: String? = null,
    val seasons: List<SeasonDto>? = null,
    @SerialName("latest_episode_number") val latestEpisodeNumber: Int? = null,
    @SerialName("latest_episode_season_number") val latestEpisodeSeasonNumber: Int? = null,
    @SerialName("latest_episode_title") val latestEpisodeTitle: String? = null,
    @SerialName("latest_episode_added_at") val latestEpisodeAddedAt: String? = null,
)
