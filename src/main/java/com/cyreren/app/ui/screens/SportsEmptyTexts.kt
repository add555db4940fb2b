/*
 * Holds the schedule and standings empty messages as objects with composable invoke operators.
 * They are styled like the other empty texts: full width, right-aligned and in onSurfaceVariant.
 */
package com.cyreren.app.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

// Empty-state message when no match is scheduled for the chosen day.
internal object NoMatchesText {
    @Composable
    operator fun invoke() {
        // Shown by ScheduleSection when the fetch for the chosen mode returns nothing or fails.
        Text("بازی\u200cای پیدا نشد", modifier = Modifier.fillMaxWidth(), color = MaterialTheme.colorScheme.onSurfaceVariant, textAlign = TextAlign.Right)
    }
}

// Empty-state message when the chosen competition has no table.
internal object NoStandingsText {
    @Composable
    operator fun invoke() {
        // StandingsSection places this right after its header when no rows were loaded; the
        // top-scorer items still follow it.
        Text("جدولی پیدا نشد", modifier = Modifier.fillMaxWidth(), color = MaterialTheme.colorScheme.onSurfaceVariant, textAlign = TextAlign.Right)
    }
}
