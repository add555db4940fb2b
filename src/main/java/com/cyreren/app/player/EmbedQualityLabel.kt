/*
 * Draws one quality label, in gold and black weight when it equals the selected quality and in the
 * theme's onSurface colour and semi-bold otherwise.
 */
package com.cyreren.app.player

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.cyreren.app.ui.theme.PersianHubPremiumGold

internal class EmbedQualityLabel(
    private val label: String,
    private val selectedQuality: String
) {
    @Composable
    operator fun invoke() {
        Text(
            text = label,
            color = if (label == selectedQuality) {
                PersianHubPremiumGold
            } else {
                MaterialTheme.colorScheme.onSurface
            },
            fontWeight = if (label == selectedQuality) {
                FontWeight.Black
            } else {
                FontWeight.SemiBold
            }
        )
    }
}
