/*
 * Holds one page of news items decoded with kotlinx.serialization, plus paging counters read from
 * snake_case JSON keys.
 */
package com.cyreren.app.data.news

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a JSON object missing these keys decodes as an empty first page.
 */
@Serializable
data class NewsResponseDto(
    val items: List<NewsItemDto> = emptyList(),
    val count: Int = 0,
    val total: Int = 0,
    val page: Int = 1,
    @SerialName("page_size") val pageSize: Int = 30,
    @SerialName("has_more") val hasMore: Boolean = false,
)
