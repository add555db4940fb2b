/*
 * Emits a section header with a fixed title into a lazy list item and passes its clicks to
 * onShowsClick.
 */
package com.cyreren.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.ShowsHeaderItem(
    onShowsClick: () -> Unit,
) {
    HomeSectionHeader("\u0633\u0631\u06cc\u0627\u0644\u200c\u0647\u0627", onShowsClick)
}
