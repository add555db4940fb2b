/*
 * Decodes four counts from JSON; any absent count becomes zero, and noStream reads key no_stream.
 */
package com.cyreren.app.data.movie

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MovieAvailabilityDto(
    val all: Int = 0,
    val streamable: Int = 0,
    val processing: Int = 0,
    @SerialName("no_stream") val noStream: Int = 0
)
