/*
 * Deserializes a home and away team pair; each side is null when its key is missing.
 */
package com.cyreren.app.data.sports

import kotlinx.serialization.Serializable

@Serializable
data class SportsTeamsDto(val home: SportsTeamDto? = null, val away: SportsTeamDto? = null)
