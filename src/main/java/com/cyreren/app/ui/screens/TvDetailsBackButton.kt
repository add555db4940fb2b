/*
 * Keeps the back button's content as one stored RowScope lambda, so TvDetailsHero hands
 * OutlinedButton the same instance every time.
 */
package com.cyreren.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object TvDetailsBackButton {
    /**
     * Typed with a RowScope receiver, so it fits Row-scoped content slots.
     */
    internal val content: @Composable RowScope.() -> Unit = {
        TvDetailsBackButtonContent(this)
    }
}
