/*
 * Wraps a list of highlights; a missing items key decodes as an empty list.
 */
package com.cyreren.app.data.sports

import kotlinx.serialization.Serializable

@Serializable
data class SportsHighlightsResponseDto(
    val items: List<SportsHighlightDto> = emptyList(),
)
