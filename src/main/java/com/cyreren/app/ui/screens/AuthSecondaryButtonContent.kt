/*
 * Shows a small gold progress spinner while loading and the bold label otherwise, so the button's
 * size stays close to the same across both states.
 */
package com.cyreren.app.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.cyreren.app.ui.theme.PersianHubPremiumGold

/**
 * Both inputs are fixed when the object is built, so callers make one per state and call it
 * through the invoke operator like a composable function.
 */
private class AuthSecondaryButtonContent(
    private val loading: Boolean,
    private val text: String,
) {
    @Composable
    operator fun invoke() {
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(22.dp),
                color = PersianHubPremiumGold,
            )
        } else {
            Text(
                text = text,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}
