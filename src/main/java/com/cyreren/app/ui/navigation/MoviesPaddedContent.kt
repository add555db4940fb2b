/*
 * Wraps MoviesScreen as padded tab content and turns a movie click into navigation to that movie's
 * details route.
 */
package com.cyreren.app.ui.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.cyreren.app.data.movie.MovieRepository
import com.cyreren.app.ui.screens.MoviesScreen

internal class MoviesPaddedContent(private val movieRepository: MovieRepository, private val navController: NavHostController) {
  @Composable
  operator fun invoke(padding: PaddingValues) {
    // Keyed on navController. Every click pushes a new movie details entry built from the slug or
    // id.
    val onMovieClick: (String) -> Unit = remember(navController) { 
      { slugOrId ->
        navController.navigate(Routes.movieDetails(slugOrId))
      }
    }
    // While navController is unchanged, the same remembered click lambda is passed on every
    // recomposition.
    MoviesScreen(movieRepository, onMovieClick)
  }
}
