/*
 * Renders the selected quality string as a single black-weight Text when the instance is invoked
 * from composable code.
 */
package com.cyreren.app.player

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal class CompactQualityButtonText(
    private val selectedQuality: String
) {
    @Composable
    operator fun invoke(
        button: RowScope
    ) {
        // The string is shown unchanged, so whatever the caller passes as the selection is what
        // appears on the button.
        Text(
            text = selectedQuality,
            fontWeight = FontWeight.Black
        )
    }
}
