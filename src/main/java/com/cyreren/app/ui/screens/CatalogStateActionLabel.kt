/*
 * Renders the given action label as plain text inside a row, with no styling of its own.
 */
package com.cyreren.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.CatalogStateActionLabel(actionLabel: String) {
    Text(actionLabel)
}
