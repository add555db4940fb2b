package com.cyreren.app.data.sports

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * One team's line in a standings stage; the numbers stay raw JsonElement (read with displayNumber).
 */
@Serializable
data class SportsStandingRowDto(
    val position: JsonElement? = null,
    val team: SportsTeamDto? = null,
    val played: JsonElement? = null,
    @SerialName("goal_difference") val goalDifference: JsonElement? = null,
    val points: JsonElement? = null,
)
