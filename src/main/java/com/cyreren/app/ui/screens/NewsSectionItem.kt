/*
 * Shows the current list of news records as a horizontally scrolling row of cards spaced 10 dp
 * apart. It reads the list from a mutable state holder, so replacing that value recomposes the
 * row. Every card invokes the same onNewsClick callback, which receives no item.
 */
package com.cyreren.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import com.cyreren.app.data.news.NewsItemDto

@Composable
internal fun LazyItemScope.NewsSectionItem(
    isTv: Boolean,
    onNewsClick: () -> Unit,
    news: MutableState<List<NewsItemDto>>,
) {
    LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        // News items are keyed by their source and external id together.
        items(news.value, key = { "${it.source}:${it.externalId}" }) { item ->
            HomeNewsCard(item, isTv, onNewsClick)
        }
    }
}
