/*
 * Holds one news article decoded by kotlinx.serialization, mapping snake_case JSON keys onto
 * properties; source, sourceName, externalId and title must be present.
 */
package com.cyreren.app.data.news

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys missing from the input take their defaults, such as category "general" and an empty content
 * list; publishedAt stays an unparsed string.
 */
@Serializable
data class NewsArticleDto(
    val source: String,
    @SerialName("source_name") val sourceName: String,
    @SerialName("external_id") val externalId: String,
    val category: String = "general",
    val language: String = "fa",
    val title: String,
    val summary: String? = null,
    @SerialName("image_url") val imageUrl: String? = null,
    @SerialName("article_url") val articleUrl: String? = null,
    @SerialName("published_at") val publishedAt: String? = null,
    @SerialName("is_breaking") val isBreaking: Boolean = false,
    val content: List<NewsContentBlockDto> = emptyList(),
    @SerialName("content_available") val contentAvailable: Boolean = false,
)
