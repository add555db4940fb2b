/*
 * Serializable top-scorer payload whose goals and assists lists default to empty when missing.
 */
package com.cyreren.app.data.sports

import kotlinx.serialization.Serializable

@Serializable
data class SportsTopScorersResponseDto(
    val goals: List<SportsTopScorerDto> = emptyList(),
    val assists: List<SportsTopScorerDto> = emptyList(),
)
