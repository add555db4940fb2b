/*
 * Serializable standings stage with an optional title and rows, defaulting to empty.
 */
package com.cyreren.app.data.sports

import kotlinx.serialization.Serializable

@Serializable
data class SportsStandingStageDto(
    val title: String? = null,
    val rows: List<SportsStandingRowDto> = emptyList(),
)
