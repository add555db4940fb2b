/*
 * Decodes a match status from JSON, and every field is optional, so missing keys decode as null.
 */
package com.cyreren.app.data.sports

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The elapsed field is kept as a raw JsonElement, so a value of any JSON type decodes.
 */
@Serializable
data class SportsStatusDto(
    val title: String? = null,
    @SerialName("status_type") val statusType: String? = null,
    @SerialName("status_short") val statusShort: String? = null,
    val elapsed: JsonElement? = null,
)
