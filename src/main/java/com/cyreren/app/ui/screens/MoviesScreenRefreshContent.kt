/*
 * Shows the empty-catalog panel with fixed text, and its refresh action calls reloadCatalog on the
 * caller's reload-key holder.
 */
package com.cyreren.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun MoviesScreenRefreshContent(reloadKeyState: MutableState<Int>) {
    CatalogStatePanel(
        title = "فیلمی پیدا نشد",
        body = "کمی بعد دوباره بررسی کنید.",
        actionLabel = "تازه‌سازی",
        onAction = { reloadCatalog(reloadKeyState) }
    )
}
