package com.cyreren.app.data.sports

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Both sides stay raw JsonElement (read with displayNumber); a match without scores decodes to
 * SportsScoreDto().
 */
@Serializable
data class SportsScoreDto(val home: JsonElement? = null, val away: JsonElement? = null)
