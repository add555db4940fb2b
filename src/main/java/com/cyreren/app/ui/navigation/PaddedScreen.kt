package com.cyreren.app.ui.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

/**
 * Holds the screen composable for a top-level tab; the Scaffold's inner padding is not applied here.
 */
internal class PaddedScreen(
    private val screen: @Composable () -> Unit,
) {
    /**
     * Takes PaddingValues so it fits a Scaffold content lambda; screen() receives none of it.
     */
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        screen()
    }
}
