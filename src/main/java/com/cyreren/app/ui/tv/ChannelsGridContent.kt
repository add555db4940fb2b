/*
 * Packages a set of live-channel grid inputs into one object that a lazy grid can run as its
 * content. Because it implements (LazyGridScope) -> Unit, it can be used where a LazyGridScope.()
 * -> Unit is expected. Each run hands every stored value to the gridContent extension.
 */
package com.cyreren.app.ui.tv

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import com.cyreren.app.data.live.LiveChannelDto
import com.cyreren.app.data.live.LiveRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Grid content block as a class: it holds the list and state holders and forwards them unchanged
 * to gridContent each time the grid builds its items.
 */
class ChannelsGridContent(
    private val channels: List<LiveChannelDto>,
    private val onChannelClick: (LiveChannelDto) -> Unit,
    private val loading: MutableState<Boolean>,
    private val loadingMore: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val repository: LiveRepository,
    private val requestLimit: Int,
    private val hasMore: MutableState<Boolean>,
    private val channelsState: MutableState<List<LiveChannelDto>>,
    private val selectedTab: MutableState<TvLiveTab>,
    private val error: MutableState<String?>,
) : (LazyGridScope) -> Unit {
    /**
     * channels is the list fixed at construction, while channelsState is a separate holder, so the
     * two can differ.
     */
    override fun invoke(gridScope: LazyGridScope) {
        // Arguments are passed by name, so reordering gridContent's parameters cannot swap the two
        // MutableState<Boolean> holders. The holders themselves are passed, not their values, so
        // anything gridContent writes to them reaches whoever built this object.
        gridScope.gridContent(
            channels = channels,
            onChannelClick = onChannelClick,
            loading = loading,
            loadingMore = loadingMore,
            scope = scope,
            repository = repository,
            requestLimit = requestLimit,
            hasMore = hasMore,
            channelsState = channelsState,
            selectedTab = selectedTab,
            error = error,
        )
    }
}
