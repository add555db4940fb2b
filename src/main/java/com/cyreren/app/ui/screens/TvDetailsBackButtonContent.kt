/*
 * Draws the back button's row content: an auto-mirrored arrow, a 7dp gap and a gold label in black
 * weight. It receives the RowScope as a plain parameter, which it does not use, so that
 * TvDetailsBackButton's scoped lambda can forward it.
 */
package com.cyreren.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.cyreren.app.ui.theme.PersianHubPremiumGold

// Content of the back button: arrow icon followed by the label.
internal object TvDetailsBackButtonContent {
    @Composable
    operator fun invoke(receiver: RowScope) {
        // AutoMirrored flips the arrow under right-to-left layout direction. The icon has no
        // content description, so screen readers announce only the adjacent label.
        Icon(imageVector = Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = null)
        Spacer(modifier = Modifier.width(7.dp))
        // The label's gold color is set explicitly rather than taken from the button's content
        // color.
        Text("بازگشت", color = PersianHubPremiumGold, fontWeight = FontWeight.Black)
    }
}
