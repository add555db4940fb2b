/*
 * Deserializes a top-scorer entry, keeping score and penalties as raw JsonElement so any JSON
 * shape decodes; every field is null when absent.
 */
package com.cyreren.app.data.sports

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class SportsTopScorerDto(val score: JsonElement? = null, val penalties: JsonElement? = null, val player: SportsPlayerDto? = null, val team: SportsTeamDto? = null)
