/*
 * Adds one lazy-list entry holding a horizontal row of show cards, read from shared state and
 * keyed by show id.
 */
package com.cyreren.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cyreren.app.data.show.ShowDto

internal fun LazyListScope.showsItem(
    showsState: MutableState<List<ShowDto>>,
    isTv: Boolean,
    onShowClick: (String) -> Unit,
) {
    item {
        // Reading showsState.value here makes this entry recompose whenever a new list is set.
        ShowRow(shows = showsState.value, onShowClick = onShowClick, isTv = isTv)
    }
}

@Composable
internal fun ShowRow(shows: List<ShowDto>, onShowClick: (String) -> Unit, isTv: Boolean) {
    LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        items(shows, key = { it.id }) { show ->
            ShowCard(
                show = show,
                onClick = { onShowClick(show.slug ?: show.id.toString()) },
                modifier = Modifier.width(if (isTv) 214.dp else 182.dp),
            )
        }
    }
}
