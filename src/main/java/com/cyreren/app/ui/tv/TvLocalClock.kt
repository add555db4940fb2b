/*
 * Shows a small TV clock with the local time above a time-zone label, refreshed once per minute. A
 * coroutine loop writes the current instant into remembered state. Each change recomposes the
 * clock, and formatLocalClock turns that instant into the two strings the Text lines show.
 */
package com.cyreren.app.ui.tv

import android.text.format.DateFormat
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.cyreren.app.core.device.formatLocalClock
import com.cyreren.app.core.device.millisUntilNextMinute
import kotlinx.coroutines.delay
import java.time.Instant
import java.time.ZoneId
import java.util.Locale

@Composable
internal fun TvLocalClock(expanded: Boolean) {
    val context = LocalContext.current
    val locale = Locale.getDefault()
    // Kept for as long as the composable stays in composition, while the locale and the 24-hour
    // setting are read again on every recomposition.
    val zoneId = remember { ZoneId.systemDefault() }
    val use24Hour = DateFormat.is24HourFormat(context)
    // Starts with the current instant, so the first frame shows a time before the effect has run
    // once.
    var now by remember { mutableStateOf(Instant.now()) }

    // Refresh the time, then sleep until the start of the next minute.
    LaunchedEffect(Unit) {
        // The loop ends only by cancellation, when TvLocalClock leaves composition and its
        // Unit-keyed effect is cancelled.
        while (true) {
            // The time is read once, so the stored instant and the delay are both worked out from
            // the same timestamp.
            val millis = System.currentTimeMillis()
            now = Instant.ofEpochMilli(millis)
            delay(millisUntilNextMinute(millis))
        }
    }

    val clock = formatLocalClock(
        instant = now,
        zoneId = zoneId,
        locale = locale,
        use24Hour = use24Hour,
    )

    // Lays out the clock left to right even when the surrounding layout is right to left.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        Column(
            modifier = Modifier.padding(horizontal = 2.dp, vertical = 2.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = clock.time,
                style = if (expanded) {
                    MaterialTheme.typography.labelLarge
                } else {
                    MaterialTheme.typography.labelMedium
                },
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Text(
                text = clock.timeZone,
                style = MaterialTheme.typography.labelSmall,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}
