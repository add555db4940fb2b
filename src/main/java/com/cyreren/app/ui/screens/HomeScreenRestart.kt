/*
 * Holds everything HomeScreen needs: four repositories, the navigation callbacks and the two
 * flags. Calling the instance redraws HomeScreen from these stored values, so the caller needs no
 * arguments at that point.
 */
package com.cyreren.app.ui.screens

import androidx.compose.runtime.Composable
import com.cyreren.app.data.live.LiveChannelDto
import com.cyreren.app.data.live.LiveRepository
import com.cyreren.app.data.movie.MovieRepository
import com.cyreren.app.data.news.NewsRepository
import com.cyreren.app.data.show.ShowsRepository

// Runs the home screen again with the arguments it captured.
class HomeScreenRestart(
    val liveRepository: LiveRepository,
    val movieRepository: MovieRepository,
    val showsRepository: ShowsRepository,
    val newsRepository: NewsRepository,
    val onOpenLive: () -> Unit,
    val onOpenMovies: () -> Unit,
    val onOpenShows: () -> Unit,
    val onOpenNews: () -> Unit,
    val onOpenChannel: (LiveChannelDto) -> Unit,
    val onOpenMovie: (String) -> Unit,
    val onOpenShow: (String) -> Unit,
    val showMediaRows: Boolean,
    val isPremium: Boolean,
) {
  /**
   * The repositories are passed by position, so HomeScreen's leading parameters decide which one
   * lands where. Everything else is passed by name, which maps each onOpen callback to the
   * matching on-Click parameter.
   */
  @Composable
  operator fun invoke() {
    // Captured values pass through unchanged.
    HomeScreen(
        liveRepository, movieRepository, showsRepository, newsRepository,
        onLiveClick = onOpenLive, onNewsClick = onOpenNews, onMoviesClick = onOpenMovies,
        onShowsClick = onOpenShows, onChannelClick = onOpenChannel, onMovieClick = onOpenMovie,
        onShowClick = onOpenShow, showMediaRows = showMediaRows, isPremium = isPremium,
    )
  }
}
