/*
 * Shows the footer of a paged channel grid: a spinner while another page is loading, otherwise a
 * button that asks for more. The state holders are shared with the grid's owner. This item reads
 * loadingMore on each recomposition and hands every holder to loadMoreChannels when the button is
 * tapped.
 */
package com.cyreren.app.ui.tv

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cyreren.app.data.live.LiveChannelDto
import com.cyreren.app.data.live.LiveRepository
import com.cyreren.app.ui.theme.PersianHubPremiumGold
import kotlinx.coroutines.CoroutineScope

/**
 * Keeps the same MutableState holders the screen uses, so changes made from the click show up
 * wherever those values are read.
 */
internal class LoadMoreItem(
    private val scope: CoroutineScope,
    private val repository: LiveRepository,
    private val requestLimit: Int,
    private val loadingMore: MutableState<Boolean>,
    private val loading: MutableState<Boolean>,
    private val hasMore: MutableState<Boolean>,
    private val channels: MutableState<List<LiveChannelDto>>,
    private val selectedTab: MutableState<TvLiveTab>,
    private val error: MutableState<String?>,
) {
    @Composable
    operator fun LazyGridItemScope.invoke() {
        Box(
            modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
            contentAlignment = Alignment.Center
        ) {
            // Reading loadingMore.value subscribes this item, so it switches between spinner and
            // button whenever that value changes.
            if (loadingMore.value) {
                CircularProgressIndicator(color = PersianHubPremiumGold)
            } else {
                TvButton(
                    label = "نمایش بیشتر",
                    onClick = {
                        scope.loadMoreChannels(
                            repository = repository,
                            requestLimit = requestLimit,
                            loadingMore = loadingMore,
                            loading = loading,
                            hasMore = hasMore,
                            channels = channels,
                            error = error,
                            selectedTab = selectedTab,
                        )
                    }
                )
            }
        }
    }
}
