package com.cyreren.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object ComposableSingletonsTvDetailsHeroKt {
    /**
     * Typed with a RowScope receiver, so it fits Row-scoped content slots.
     */
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        ComposableSingletonsTvDetailsHeroKt1(this)
    }
}
