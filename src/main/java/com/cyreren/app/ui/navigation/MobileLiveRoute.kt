/*
 * Shows the mobile live channel list and turns a channel tap into a navigation to the player route
 * built from that channel's id.
 */
package com.cyreren.app.ui.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.cyreren.app.data.live.LiveRepository
import com.cyreren.app.ui.screens.LiveChannelsScreen

internal class MobileLiveRoute(
    private val liveRepository: LiveRepository,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // The click handler is remembered with navController as its key, so the screen keeps the
        // same lambda until the controller changes.
        LiveChannelsScreen(
            liveRepository = liveRepository,
            onChannelClick = remember(navController) {
                { channel -> navController.navigate(Routes.player(channel.id)) }
            },
        )
    }
}
