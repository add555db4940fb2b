/*
 * Formats an instant as localized time and zone text, and computes the delay to the next minute
 * tick. At 125,000 ms that delay is 60,050 minus 5,000, or 55,050 ms, landing 50 ms past the
 * minute.
 */
package com.cyreren.app.core.device

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.DecimalStyle
import java.util.Locale

fun formatLocalClock(
    instant: Instant,
    zoneId: ZoneId,
    locale: Locale,
    use24Hour: Boolean,
): LocalClockText {
    val zonedTime = instant.atZone(zoneId)
    val timePattern = if (use24Hour) "" else ""
    // The locale's decimal style makes digits use that locale's own numerals.
    val timeFormatter = DateTimeFormatter.ofPattern(timePattern, locale)
        .withDecimalStyle(DecimalStyle.of(locale))
    val zoneFormatter = DateTimeFormatter.ofPattern("", locale)
    return LocalClockText(
        time = timeFormatter.format(zonedTime),
        timeZone = zoneFormatter.format(zonedTime),
    )
}

// Waits a little past the minute boundary so the next tick sees the new minute.
fun millisUntilNextMinute(timestamp: Long): Long = 60_050L - (timestamp % 60_000L)
