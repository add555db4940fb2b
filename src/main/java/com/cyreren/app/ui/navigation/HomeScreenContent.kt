/*
 * Renders the home screen with the four repositories and turns its click callbacks into navigation
 * on one shared controller. Live, movies and shows go through navigateProtected with the shared
 * auth state, while news goes through navigateMain. Detail clicks navigate straight to routes
 * built by Routes. Because isAuthenticated and isPremium are read inside invoke, Compose
 * recomposes this screen when either value changes.
 */
package com.cyreren.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

import com.cyreren.app.data.live.LiveChannelDto
import com.cyreren.app.data.live.LiveRepository
import com.cyreren.app.data.movie.MovieRepository
import com.cyreren.app.data.news.NewsRepository
import com.cyreren.app.data.show.ShowsRepository
import com.cyreren.app.ui.screens.HomeScreen

internal class HomeScreenContent(
  private val liveRepository: LiveRepository,
  private val movieRepository: MovieRepository,
  private val showsRepository: ShowsRepository,
  private val newsRepository: NewsRepository,
  private val navController: NavHostController,
  private val isAuthenticated: MutableState<Boolean>,
  private val mainStartRoute: String,
  private val isPremium: MutableState<Boolean>
) {
  @Composable
  operator fun invoke() {
    // Movie and show detail clicks have no auth check here, while media rows are shown only when
    // isAuthenticated is true at composition time.
    HomeScreen(
      liveRepository = liveRepository,
      movieRepository = movieRepository,
      showsRepository = showsRepository,
      newsRepository = newsRepository,
      onLiveClick = {
        navigateProtected(
          controller = navController,
          isAuthenticated = isAuthenticated,
          mainStartRoute = mainStartRoute,
          route = "live",
        )
      },
      onNewsClick = {
        navigateMain(
          controller = navController,
          mainStartRoute = mainStartRoute,
          route = "news",
        )
      },
      onMoviesClick = {
        navigateProtected(
          controller = navController,
          isAuthenticated = isAuthenticated,
          mainStartRoute = mainStartRoute,
          route = "movies",
        )
      },
      onShowsClick = {
        navigateProtected(
          controller = navController,
          isAuthenticated = isAuthenticated,
          mainStartRoute = mainStartRoute,
          route = "shows",
        )
      },
      onChannelClick = { channel: LiveChannelDto ->
        if (isAuthenticated.value) {
          // The auth check runs at click time, so it sees the current value rather than the one
          // from the last composition; the player route is built from the channel id.
          navController.navigate(Routes.player(channel.id))
        } else {
          // Without auth the channel click opens login instead, with no navigation options, so
          // login is added on top of the current entry.
          navController.navigate("login")
        }
      },
      onMovieClick = { slugOrId: String ->
        navController.navigate(Routes.movieDetails(slugOrId))
      },
      onShowClick = { slugOrId: String ->
        navController.navigate(Routes.showDetails(slugOrId))
      },
      showMediaRows = isAuthenticated.value,
      isPremium = isPremium.value,
    )
  }
}
