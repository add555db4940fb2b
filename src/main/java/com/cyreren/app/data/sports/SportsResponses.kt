package com.cyreren.app.data.sports

import kotlinx.serialization.Serializable

/**
 * Envelopes of sports/fixtures, sports/live and sports/competitions; a missing "items" decodes as
 * an empty list.
 */
@Serializable
data class SportsFixturesResponseDto(val items: List<SportsMatchDto> = emptyList())

@Serializable
data class SportsCompetitionsResponseDto(val items: List<SportsCompetitionDto> = emptyList())
