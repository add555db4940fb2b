/*
 * Serializable standings response with overall, home and away stage lists, each empty when absent.
 */
package com.cyreren.app.data.sports

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SportsStandingsResponseDto(
    val stages: List<SportsStandingStageDto> = emptyList(),
    @SerialName("home_stages")
    val homeStages: List<SportsStandingStageDto> = emptyList(),
    @SerialName("away_stages")
    val awayStages: List<SportsStandingStageDto> = emptyList(),
)
