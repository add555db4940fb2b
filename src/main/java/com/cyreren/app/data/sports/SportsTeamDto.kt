/*
 * Decodes a team from JSON, and every field is optional, so missing keys decode as null.
 */
package com.cyreren.app.data.sports

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The id field is kept as a raw JsonElement, so numeric and string ids both decode.
 */
@Serializable
data class SportsTeamDto(
    val id: JsonElement? = null,
    val title: String? = null,
    @SerialName("english_name") val englishName: String? = null,
    val logo: String? = null,
)
