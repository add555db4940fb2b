package com.cyreren.app.data.sports

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * trend_id names the competition for its standings and top scorers; every field defaults to null.
 */
@Serializable
data class SportsCompetitionDto(
    @SerialName("competition_id") val competitionId: Int? = null,
    @SerialName("trend_id") val trendId: String? = null,
    val title: String? = null,
    @SerialName("english_name") val englishName: String? = null,
)
