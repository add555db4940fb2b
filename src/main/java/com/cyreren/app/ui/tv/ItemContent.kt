/*
 * Draws the grid cell for a given index as a card for that channel, and passes the same channel
 * back when the card is clicked.
 */
package com.cyreren.app.ui.tv

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.cyreren.app.data.live.LiveChannelDto
import com.cyreren.app.ui.components.ChannelCard

class ItemContent(
    private val items: List<LiveChannelDto>,
    private val onChannelClick: (LiveChannelDto) -> Unit,
) {
    @Composable
    operator fun LazyGridItemScope.invoke(index: Int) {
        // The index must fall within items, so the grid's item count has to match items.size.
        val dto = items[index]
        ChannelCard(channel = dto, onClick = { onChannelClick(dto) })
    }
}
