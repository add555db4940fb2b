/*
 * Adds one hero item built from the channel list in shared state.
 */
package com.cyreren.app.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.cyreren.app.data.live.LiveChannelDto

internal fun LazyListScope.liveHeroItem(
    channelsState: MutableState<List<LiveChannelDto>>,
    isTv: Boolean,
    onLiveClick: () -> Unit,
) {
    item {
        val channels = channelsState.value
        // take(6) passes at most the first six channels; a shorter or empty list passes through
        // whole.
        HomeHero(channels.take(6), onLiveClick, isTv)
    }
}
