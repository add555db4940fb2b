/*
 * Draws a horizontally scrolling row of pill-shaped category chips, laid out right to left, and
 * highlights the chip whose key matches the caller's selected key. The component keeps no
 * selection state of its own. A tap only reports the tapped key through onSelect, so the highlight
 * moves only when the caller passes back a new selectedKey.
 */
package com.cyreren.app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.cyreren.app.ui.theme.PersianHubOutline
import com.cyreren.app.ui.theme.PersianHubPremiumGold
import com.cyreren.app.ui.theme.PersianHubSurfaceHigh

@Composable
fun CategoryTabs(
    tabs: List<CategoryTabItem>,
    selectedKey: String,
    onSelect: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Forcing Rtl here, whatever the device locale, places the first tab at the right edge and
    // makes the row's scroll start from the right.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        // Tabs wider than the screen scroll instead of wrapping, since a Row never wraps its
        // children.
        Row(
            modifier = modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Selection is plain key equality: if selectedKey matches no tab, nothing is
            // highlighted, and tabs sharing a key all highlight together.
            tabs.forEach { tab ->
                val selected = tab.key == selectedKey
                // A 999.dp radius is far more than half the chip's height, so the corners clamp
                // into a full pill. When selected, the border takes the fill color and so blends
                // into it.
                Surface(
                    onClick = { onSelect(tab.key) },
                    shape = RoundedCornerShape(999.dp),
                    color = if (selected) PersianHubPremiumGold else PersianHubSurfaceHigh,
                    contentColor = if (selected) Color.Black else MaterialTheme.colorScheme.onSurface,
                    shadowElevation = 0.dp,
                    border = BorderStroke(1.dp, if (selected) PersianHubPremiumGold else PersianHubOutline),
                    modifier = Modifier.heightIn(min = 42.dp)
                ) {
                    // With a null count only the label shows; a label "News" with count 5 renders
                    // as "News 5", and maxLines keeps it on one line.
                    Text(
                        text = if (tab.count == null) tab.label else "${tab.label} ${tab.count}",
                        modifier = Modifier.padding(horizontal = 14.dp, vertical = 11.dp),
                        fontWeight = if (selected) FontWeight.Black else FontWeight.Bold,
                        maxLines = 1,
                        style = MaterialTheme.typography.labelLarge
                    )
                }
            }
        }
    }
}
