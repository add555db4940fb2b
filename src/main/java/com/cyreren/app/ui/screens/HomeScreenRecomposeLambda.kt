package com.cyreren.app.ui.screens

import androidx.compose.runtime.Composable
import com.cyreren.app.data.live.LiveChannelDto
import com.cyreren.app.data.live.LiveRepository
import com.cyreren.app.data.movie.MovieRepository
import com.cyreren.app.data.news.NewsRepository
import com.cyreren.app.data.show.ShowsRepository

// Runs the home screen again with the arguments it captured.
class `HomeScreenRecomposeLambda`(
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
    val firstFlag: Boolean,
    val secondFlag: Boolean,
) {
  @Composable
  operator fun invoke() {
    // Captured values pass through unchanged: the first flag shows the media rows, the second
    // marks a premium account.
    HomeScreen(
        liveRepository, movieRepository, showsRepository, newsRepository,
        onLiveClick = onOpenLive, onNewsClick = onOpenNews, onMoviesClick = onOpenMovies,
        onShowsClick = onOpenShows, onChannelClick = onOpenChannel, onMovieClick = onOpenMovie,
        onShowClick = onOpenShow, showMediaRows = firstFlag, isPremium = secondFlag,
    )
  }
}
