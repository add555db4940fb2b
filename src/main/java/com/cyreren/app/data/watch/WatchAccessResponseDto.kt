/*
 * Holds a decoded watch-access reply: a required allow flag plus optional reason texts, preview
 * timing in seconds and the related content.
 */
package com.cyreren.app.data.watch

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only allowed has no default, so input lacking that key fails to decode, while every other
 * missing key decodes to null. SerialName maps the snake_case keys, such as can_watch, onto these
 * properties.
 */
@Serializable
data class WatchAccessResponseDto(
    val allowed: Boolean,
    @SerialName("can_watch") val canWatch: Boolean? = null,
    val reason: String? = null,
    val message: String? = null,
    val detail: String? = null,
    @SerialName("reason_code") val reasonCode: String? = null,
    @SerialName("access_required") val accessRequired: String? = null,
    @SerialName("is_preview") val isPreview: Boolean? = null,
    @SerialName("preview_available") val previewAvailable: Boolean? = null,
    @SerialName("preview_ends_at_seconds") val previewEndsAtSeconds: Int? = null,
    @SerialName("preview_limit_seconds") val previewLimitSeconds: Int? = null,
    @SerialName("preview_remaining_seconds") val previewRemainingSeconds: Int? = null,
    @SerialName("preview_reason") val previewReason: String? = null,
    @SerialName("content_type") val contentType: String? = null,
    @SerialName("video_id") val videoId: Int? = null,
    val content: WatchContentDto? = null,
)
