/*
 * Turns a per-news-item span function into the per-index form the grid calls, by reading
 * items[index].
 */
package com.cyreren.app.ui.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import com.cyreren.app.data.news.NewsItemDto

private class NewsItemSpan(
    private val span: LazyGridItemSpanScope.(NewsItemDto) -> GridItemSpan,
    private val items: List<NewsItemDto>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * The span scope is passed as span's receiver, so span can read the grid's line sizes.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = span(scope, items[index])
}
