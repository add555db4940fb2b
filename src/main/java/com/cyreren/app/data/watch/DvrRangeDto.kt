/*
 * Serializable record decoded with kotlinx.serialization, which maps snake_case JSON keys onto
 * these properties through SerialName.
 */
package com.cyreren.app.data.watch

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only enabled has no default, so input without it fails to decode; any other absent field becomes
 * null or zero.
 */
@Serializable
data class DvrRangeDto(
    val enabled: Boolean,
    val channel: String? = null,
    @SerialName("retention_hours") val retentionHours: Int? = null,
    @SerialName("segment_count") val segmentCount: Int = 0,
    val earliest: String? = null,
    val latest: String? = null,
    @SerialName("size_bytes") val sizeBytes: Long = 0,
    val timezone: String? = null,
)
