package com.cyreren.app.data.sports

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys decode to null.
 */
@Serializable
data class SportsPlayerDto(
    val title: String? = null,
    @SerialName("english_name") val englishName: String? = null,
)
