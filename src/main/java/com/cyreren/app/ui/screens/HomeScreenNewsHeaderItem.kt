/*
 * Adds one section header item whose click calls onNewsClick.
 */
package com.cyreren.app.ui.screens

import androidx.compose.foundation.lazy.LazyListScope

internal fun LazyListScope.newsHeaderItem(
    onNewsClick: () -> Unit,
) {
    item {
        HomeSectionHeader("آخرین خبرها", onNewsClick)
    }
}
