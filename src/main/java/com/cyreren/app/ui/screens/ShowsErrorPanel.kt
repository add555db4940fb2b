/*
 * Error panel for the shows catalog that shows the current error message, or empty text when it is
 * null, and retries by passing the shared reloadKey to reloadCatalog.
 */
package com.cyreren.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class ShowsErrorPanel(
    private val error: MutableState<String?>,
    private val reloadKey: MutableState<Int>,
) {
    @Composable
    operator fun invoke() {
        CatalogStatePanel(
            title = "سریال‌ها دریافت نشد",
            body = error.value.orEmpty(),
            actionLabel = "تلاش دوباره",
            onAction = { reloadCatalog(reloadKey) },
        )
    }
}
