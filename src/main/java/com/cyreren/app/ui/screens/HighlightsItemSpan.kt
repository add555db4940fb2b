/*
 * Turns a per-highlight span function into the per-index form the grid calls, by reading the
 * highlight at items[index].
 */
package com.cyreren.app.ui.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import com.cyreren.app.data.sports.SportsHighlightDto

private class HighlightsItemSpan(
    private val span: LazyGridItemSpanScope.(SportsHighlightDto) -> GridItemSpan,
    private val items: List<SportsHighlightDto>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * The span scope is passed as span's receiver, so span can read the grid's line sizes.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = span(scope, items[index])
}
