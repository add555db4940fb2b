/*
 * Builds the grid item lambda for news: each index looks up its item in items and draws a
 * CompactSportsNewsCard for it.
 */
package com.cyreren.app.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.cyreren.app.data.news.NewsItemDto

/**
 * The action is remembered with callback and item as keys, so the same NewsArticleAction is kept
 * until either key changes.
 */
internal fun newsItemContent(
    items: List<NewsItemDto>,
    onArticleClick: (NewsItemDto) -> Unit,
): @Composable LazyGridItemScope.(Int) -> Unit = { index ->
    val item = items[index]
    CompactSportsNewsCard(item = item, onClick = remember(onArticleClick, item) { NewsArticleAction(onArticleClick, item) })
}
