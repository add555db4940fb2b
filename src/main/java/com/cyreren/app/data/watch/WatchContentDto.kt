/*
 * Holds the JSON form of one watchable item as decoded by kotlinx.serialization. The @SerialName
 * annotations map snake_case keys such as is_live onto camelCase properties, and the item's
 * streams nest as a list of WatchStreamDto.
 */
package com.cyreren.app.data.watch

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id has no default, so a payload without it fails to decode. Every other field falls back to
 * null, which stands for both an absent key and an explicit JSON null.
 */
@Serializable
data class WatchContentDto(
    val id: Int,
    val slug: String? = null,
    val title: String? = null,
    @SerialName("title_fa") val titleFa: String? = null,
    val thumbnail: String? = null,
    val type: String? = null,
    @SerialName("is_live") val isLive: Boolean? = null,
    @SerialName("channel_type") val channelType: String? = null,
    @SerialName("access_type") val accessType: String? = null,
    @SerialName("reason_code") val reasonCode: String? = null,
    @SerialName("access_required") val accessRequired: String? = null,
    @SerialName("is_preview") val isPreview: Boolean? = null,
    @SerialName("preview_available") val previewAvailable: Boolean? = null,
    @SerialName("preview_ends_at_seconds") val previewEndsAtSeconds: Int? = null,
    @SerialName("preview_limit_seconds") val previewLimitSeconds: Int? = null,
    @SerialName("preview_remaining_seconds") val previewRemainingSeconds: Int? = null,
    @SerialName("preview_reason") val previewReason: String? = null,
    val streams: List<WatchStreamDto>? = null,
)
