/*
 * Adds one lazy-list entry holding a horizontal row of channel cards, read from shared state;
 * cards are keyed by channel id and drawn wider on TV.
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
import com.cyreren.app.data.live.LiveChannelDto
import com.cyreren.app.ui.components.ChannelCard

internal fun LazyListScope.channelsItem(
    channelsState: MutableState<List<LiveChannelDto>>,
    isTv: Boolean,
    onChannelClick: (LiveChannelDto) -> Unit,
) {
    item {
        // Reading channelsState.value inside the item lambda makes this entry recompose whenever
        // the state receives a new list.
        LiveRow(channels = channelsState.value, onChannelClick = onChannelClick, isTv = isTv)
    }
}

@Composable
internal fun LiveRow(channels: List<LiveChannelDto>, onChannelClick: (LiveChannelDto) -> Unit, isTv: Boolean) {
    LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        // Id keys keep each card tied to its channel as the list changes; duplicate ids make
        // LazyRow throw.
        items(channels, key = { it.id }) { channel ->
            ChannelCard(
                channel = channel,
                onClick = { onChannelClick(channel) },
                modifier = Modifier.width(if (isTv) 184.dp else 164.dp),
            )
        }
    }
}
