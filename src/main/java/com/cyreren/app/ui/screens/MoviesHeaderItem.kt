/*
 * Emits a section header with a fixed title into a lazy list item and passes its clicks to
 * onMoviesClick.
 */
package com.cyreren.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.MoviesHeaderItem(
    onMoviesClick: () -> Unit,
) {
    HomeSectionHeader("\u0641\u06cc\u0644\u0645\u200c\u0647\u0627", onMoviesClick)
}
