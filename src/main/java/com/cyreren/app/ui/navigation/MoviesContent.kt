/*
 * Shows the movies screen with a click handler that navigates to the details route built from the
 * clicked movie's slug or id.
 */
package com.cyreren.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.cyreren.app.data.movie.MovieRepository
import com.cyreren.app.ui.screens.MoviesScreen

/**
 * Same wiring as MoviesPaddedContent, without a padding parameter.
 */
internal class MoviesContent(private val movieRepository: MovieRepository, private val navController: NavHostController) {
  @Composable
  operator fun invoke() {
    // Keying remember on navController keeps the same lambda across recompositions, so
    // MoviesScreen gets a stable callback.
    val onMovieClick: (String) -> Unit = remember(navController) { 
      { slugOrId ->
        navController.navigate(Routes.movieDetails(slugOrId))
      }
    }
    MoviesScreen(movieRepository, onMovieClick)
  }
}
