/*
 * Shows the movie details destination: passes the slugOrId route argument and the repository to
 * MovieDetailsScreen, and turns its back and watch callbacks into navController calls.
 */
package com.cyreren.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.cyreren.app.data.movie.MovieRepository
import com.cyreren.app.ui.screens.MovieDetailsScreen

internal class AppNavGraphMovieDetailsContent(
    private val movieRepository: MovieRepository,
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // A missing arguments bundle or key yields an empty string, so the screen never receives
        // null.
        val slugOrId = entry.arguments?.getString("slugOrId").orEmpty()
        MovieDetailsScreen(
            movieRepository = movieRepository,
            slugOrId = slugOrId,
            onBack = { navController.popBackStack() },
            onWatchMovie = { contentId, title -> navController.navigate(Routes.movieWatch(contentId, title)) },
        )
        }
    }
