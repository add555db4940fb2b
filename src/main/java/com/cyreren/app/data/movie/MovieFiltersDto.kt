/*
 * Serializable movie filter options; genres, years and availability fall back to empty defaults
 * when absent.
 */
package com.cyreren.app.data.movie

import kotlinx.serialization.Serializable

@Serializable
data class MovieFiltersDto(
    val genres: List<MovieFilterOptionDto> = emptyList(),
    val years: List<MovieYearFilterOptionDto> = emptyList(),
    val availability: MovieAvailabilityDto = MovieAvailabilityDto(),
)
