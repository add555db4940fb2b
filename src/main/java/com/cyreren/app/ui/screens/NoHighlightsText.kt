/*
 * Draws the highlights tab's empty message as one full-width, right-aligned Text in the theme's
 * onSurfaceVariant color. HighlightsSection shows it through SportsEmptyStates whenever its list
 * comes back empty, and a failed load also comes back empty.
 */
package com.cyreren.app.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

// Empty-state message when no fresh summary is available.
internal object NoHighlightsText {
    @Composable
    operator fun invoke() {
        // TextAlign.Right always aligns to the right edge, whatever the layout direction.
        // fillMaxWidth gives it room to do so.
        Text("خلاصه تازه\u200cای پیدا نشد", modifier = Modifier.fillMaxWidth(), color = MaterialTheme.colorScheme.onSurfaceVariant, textAlign = TextAlign.Right)
    }
}
