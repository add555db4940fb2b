/*
 * Shows the TV live channel list and, when a channel is picked, navigates to the player route for
 * that channel's id, as the mobile route does.
 */
package com.cyreren.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.cyreren.app.data.live.LiveRepository
import com.cyreren.app.ui.tv.TvLiveChannelsScreen

internal class TvLiveRoute(
    private val liveRepository: LiveRepository,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke() {
        // Remembering the click lambda with navController as its key keeps one instance across
        // recompositions while the controller stays the same.
        TvLiveChannelsScreen(
            liveRepository = liveRepository,
            onChannelClick = remember(navController) {
                { channel -> navController.navigate(Routes.player(channel.id)) }
            },
        )
    }
}
