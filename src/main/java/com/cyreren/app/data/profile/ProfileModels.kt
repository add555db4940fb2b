/*
 * Decides whether a decoded profile currently grants premium. The lowercased status picks which
 * timestamps matter, and each timestamp is compared against a single shared clock reading.
 */
package com.cyreren.app.data.profile

import java.time.Instant

internal fun UserProfileDto.hasActivePremium(): Boolean {
    if (isPremium != true) return false
    val status = subscriptionStatus.orEmpty().lowercase()
    val now = Instant.now()
    return when (status) {
        "active", "cancelled", "trialing" -> {
            // A status in this set with no dates at all counts as active. For example, "Active"
            // with both dates null returns true.
            val hasDates = subscriptionEnd != null || trialEndsAt != null
            if (hasDates) {
                hasFuture(now, subscriptionEnd) || hasFuture(now, trialEndsAt)
            } else {
                true
            }
        }
        else -> hasFuture(now, subscriptionGraceUntil)
    }
}

// True when the timestamp parses and lies after `now`; unparsable or missing values count as false.
private fun UserProfileDto.hasFuture(now: Instant, raw: String?): Boolean = try {
    val t = raw ?: return false
    Instant.parse(t).isAfter(now)
} catch (e: Throwable) {
    false
}
