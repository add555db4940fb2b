/*
 * Decodes a required value string and a count that defaults to zero when absent.
 */
package com.cyreren.app.data.movie

import kotlinx.serialization.Serializable

@Serializable
data class MovieFilterOptionDto(
    val value: String,
    val count: Int = 0
)
