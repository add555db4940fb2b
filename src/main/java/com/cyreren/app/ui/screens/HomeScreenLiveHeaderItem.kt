/*
 * Adds one section header item whose click calls onLiveClick.
 */
package com.cyreren.app.ui.screens

import androidx.compose.foundation.lazy.LazyListScope

internal fun LazyListScope.liveHeaderItem(
    onLiveClick: () -> Unit,
) {
    item {
        HomeSectionHeader("شبکه\u200cهای زنده", onLiveClick)
    }
}
