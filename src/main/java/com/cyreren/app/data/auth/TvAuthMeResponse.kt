/*
 * Profile decoded from JSON. user_id is required, a missing email becomes null, and a missing
 * is_premium becomes false.
 */
package com.cyreren.app.data.auth

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TvAuthMeResponse(
    @SerialName("user_id") val userId: String,
    val email: String? = null,
    @SerialName("is_premium") val isPremium: Boolean = false,
)
