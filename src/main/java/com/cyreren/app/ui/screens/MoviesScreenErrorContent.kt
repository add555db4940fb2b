/*
 * Shows the error panel with the current error text as its body, and a retry action that calls
 * reloadCatalog with the caller's reload-key holder.
 */
package com.cyreren.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun MoviesScreenErrorContent(
    errorState: MutableState<String?>,
    reloadKeyState: MutableState<Int>
) {
    val errorMessage = errorState.value

    CatalogStatePanel(
        title = "فیلم‌ها دریافت نشد",
        body = errorMessage.orEmpty(),
        actionLabel = "تلاش دوباره",
        onAction = { reloadCatalog(reloadKeyState) }
    )
}
