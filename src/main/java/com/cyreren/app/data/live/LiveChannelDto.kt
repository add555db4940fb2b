/*
 * Holds one live channel record decoded from JSON by kotlinx.serialization, with @SerialName
 * mapping the snake_case keys to camelCase properties.
 */
package com.cyreren.app.data.live

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id has no default, so a payload without it fails to decode, while any other absent key
 * simply leaves its property null.
 */
@Serializable
data class LiveChannelDto(
    val id: Int,
    val slug: String? = null,
    val title: String? = null,
    @SerialName("title_fa") val titleFa: String? = null,
    val thumbnail: String? = null,
    @SerialName("thumbnail_url") val thumbnailUrl: String? = null,
    @SerialName("logo_url") val logoUrl: String? = null,
    @SerialName("poster_url") val posterUrl: String? = null,
    val type: String? = null,
    @SerialName("is_live") val isLive: Boolean? = null,
    @SerialName("channel_type") val channelType: String? = null,
    @SerialName("channel_language") val channelLanguage: String? = null,
    @SerialName("access_type") val accessType: String? = null,
    @SerialName("popularity_rank") val popularityRank: Int? = null,
    @SerialName("is_featured_live") val isFeaturedLive: Boolean? = null,
)
