/*
 * Describes one sports match decoded with kotlinx.serialization; nested score, status and team
 * objects fall back to empty defaults when absent.
 */
package com.cyreren.app.data.sports

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Id, start time and minute stay raw JsonElement, so numbers or strings both decode; displayNumber
 * and intValue convert them later.
 */
@Serializable
data class SportsMatchDto(
    val id: JsonElement? = null,
    @SerialName("holds_at") val holdsAt: JsonElement? = null,
    val minute: JsonElement? = null,
    val scores: SportsScoreDto = SportsScoreDto(),
    val status: SportsStatusDto = SportsStatusDto(),
    @SerialName("status_type") val statusType: String? = null,
    @SerialName("status_title") val statusTitle: String? = null,
    @SerialName("is_live") val isLive: Boolean = false,
    @SerialName("is_finished") val isFinished: Boolean = false,
    val teams: SportsTeamsDto = SportsTeamsDto(),
    val competition: SportsCompetitionDto? = null,
)
