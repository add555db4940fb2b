/*
 * Emits one dropdown menu item per stream, labelled through qualityLabel, and highlights every
 * item whose label equals the selected quality string. Clicking an item hands that item's stream
 * to the selection callback, which decides what changes.
 */
package com.cyreren.app.player

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.font.FontWeight
import com.cyreren.app.data.watch.WatchStreamDto
import com.cyreren.app.ui.theme.PersianHubPremiumGold

internal class CompactQualityMenuItems(
    private val streams: List<WatchStreamDto>,
    private val onQualitySelected: (WatchStreamDto) -> Unit,
    private val selectedQuality: String
) {
    @Composable
    operator fun invoke(
        dropdownScope: ColumnScope
    ) {
        // Items follow the list's order and an empty list emits nothing; because matching is on
        // the label, two streams with the same label are both highlighted.
        streams.forEach { stream ->
            val label = qualityLabel(stream)

            // Keyed on the callback and the stream, so each item keeps the same click lambda
            // across recompositions until either of them changes.
            val onClick = remember(onQualitySelected, stream) {
                { onQualitySelected(stream) }
            }

            DropdownMenuItem(
                text = {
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
                },
                onClick = onClick
            )
        }
    }
}
