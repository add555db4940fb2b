/*
 * Serializable news content block; absent fields decode as an empty paragraph.
 */
package com.cyreren.app.data.news

import kotlinx.serialization.Serializable

@Serializable
data class NewsContentBlockDto(
    val type: String = "paragraph",
    val text: String? = null,
    val items: List<String> = emptyList(),
)
