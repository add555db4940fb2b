/*
 * Holds a composable screen and draws it when invoked with padding values.
 */
package com.cyreren.app.ui.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

internal class PaddedScreenContent(private val screen: @Composable () -> Unit) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        screen()
    }
}
