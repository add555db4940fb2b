/*
 * Builds the show details destination. It reads the slugOrId argument from the back-stack entry,
 * passes it with the repository to ShowDetailsScreen, and turns episode selections into navigation
 * to an episode-watch route.
 */
package com.cyreren.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyreren.app.data.show.ShowsRepository
import com.cyreren.app.ui.screens.ShowDetailsScreen

internal class AppNavGraphShowDetails(
    private val showsRepository: ShowsRepository,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // If the arguments bundle or the key is absent, this falls back to an empty string instead
        // of null.
        val slugOrId = entry.arguments?.getString("slugOrId").orEmpty()
        // An episode pick hands showId, slug, season and episode to Routes.episodeWatch and pushes
        // that route above details, so back returns here.
        ShowDetailsScreen(
            showsRepository = showsRepository,
            slugOrId = slugOrId,
            onBack = remember(navController) { { navController.popBackStack() } },
            onWatchEpisode = remember(navController) { { showId, slug, season, ep ->
                navController.navigate(Routes.episodeWatch(showId, slug, season, ep))
                Unit
            } },
        )
    }
}
