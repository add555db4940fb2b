/*
 * Shows an error panel from two shared states: the error text becomes the body, and the panel's
 * action increments the reload counter.
 */
package com.cyreren.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class ShowDetailsScreenContent(
    private val error: MutableState<String?>,
    private val reloadKey: MutableState<Int>
) {
    @Composable
    operator fun invoke() {
        // A null error is shown as an empty body.
        val message = error.value.orEmpty()
        // Bumping the reload key triggers a fresh load of the show
        val retry = remember { { reloadKey.value = reloadKey.value + 1 } }

        // Because the retry lambda is remembered, the panel gets the same callback on every
        // recomposition.
        CatalogStatePanel(
            title = "سریال در دسترس نیست",
            body = message,
            actionLabel = "تلاش دوباره",
            onAction = retry
        )
    }
}
