package com.cyreren.app.ui.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

// Maps a grid index to the span of the item at that index
private class LazyGridItemsSpan(
    private val span: (LazyGridItemSpanScope.(item: Any?) -> GridItemSpan),
    private val items: List<Any?>
) : ((LazyGridItemSpanScope, Int) -> GridItemSpan) {

    /**
     * The span lambda is an extension, so scope is its receiver. Index must be valid for items.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span(scope, items[index])
    }
}
