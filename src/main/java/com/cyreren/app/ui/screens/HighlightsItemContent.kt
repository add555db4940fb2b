/*
 * Builds the grid item lambda for highlights: each index looks up its highlight in items and draws
 * a SportsHighlightCard for it.
 */
package com.cyreren.app.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.cyreren.app.data.sports.SportsHighlightDto

/**
 * The click action is remembered with the callback and item as keys, so recomposing with the same
 * pair keeps the same HighlightClickAction instance.
 */
internal fun highlightsItemContent(
    items: List<SportsHighlightDto>,
    onHighlightClick: (SportsHighlightDto) -> Unit,
): @Composable LazyGridItemScope.(Int) -> Unit = { index ->
    val item = items[index]
    SportsHighlightCard(item = item, onClick = remember(onHighlightClick, item) { HighlightClickAction(onHighlightClick, item) })
}
