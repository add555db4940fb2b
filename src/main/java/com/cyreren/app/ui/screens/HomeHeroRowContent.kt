/*
 * Wraps a HeroCopy call in a composable lambda, weighted within the given row.
 */
package com.cyreren.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The 1.08 weight only sets this child's share relative to its siblings' weights in rowScope.
 */
internal fun homeHeroRowContent(
    onClick: () -> Unit,
    rowScope: RowScope
): @Composable () -> Unit = {
  HeroCopy(onClick, with(rowScope) { Modifier.weight(1.08f) }, false)
}
