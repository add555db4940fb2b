/*
 * Serializable year filter option whose count falls back to 0 when absent from decoded input.
 */
package com.cyreren.app.data.movie

import kotlinx.serialization.Serializable

@Serializable
data class MovieYearFilterOptionDto(
    val value: Int,
    val count: Int = 0,
)
