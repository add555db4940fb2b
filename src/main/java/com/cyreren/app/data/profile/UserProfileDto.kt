/*
 * Holds the snake_case profile fields used for premium checks. Every field is nullable with a null
 * default, so missing keys still decode, and the dates stay as raw strings for later parsing.
 */
package com.cyreren.app.data.profile

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserProfileDto(
    @SerialName("is_premium") val isPremium: Boolean? = null,
    @SerialName("subscription_status") val subscriptionStatus: String? = null,
    @SerialName("subscription_end") val subscriptionEnd: String? = null,
    @SerialName("subscription_grace_until") val subscriptionGraceUntil: String? = null,
    @SerialName("trial_ends_at") val trialEndsAt: String? = null,
)
