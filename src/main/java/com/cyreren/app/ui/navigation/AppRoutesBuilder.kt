/*
 * Captures the auth repositories, the nav controller, the start route, the sign-in and premium
 * states, the TV flag and every content repository, then replays them into appRoutes when the
 * instance is called with a NavGraphBuilder. Because the class is itself the function type
 * (NavGraphBuilder) -> Unit, an instance can go wherever a graph-building lambda is expected.
 * Nothing reaches appRoutes until invoke runs.
 */
package com.cyreren.app.ui.navigation

import androidx.compose.runtime.MutableState
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.cyreren.app.core.auth.AuthRepository
import com.cyreren.app.data.auth.TvAuthRepository
import com.cyreren.app.data.live.LiveRepository
import com.cyreren.app.data.movie.MovieRepository
import com.cyreren.app.data.news.NewsRepository
import com.cyreren.app.data.show.ShowsRepository
import com.cyreren.app.data.sports.SportsRepository
import com.cyreren.app.data.watch.WatchRepository

/**
 * Keeps everything the navigation graph needs so it can be built later from a NavGraphBuilder.
 * isAuthenticated and isPremium share a type, so swapping them compiles silently.
 */
internal class AppRoutesBuilder(private val authRepository: AuthRepository, private val tvAuthRepository: TvAuthRepository, private val navController: NavHostController, private val mainStartRoute: String, private val isAuthenticated: MutableState<Boolean>, private val isTv: Boolean, private val liveRepository: LiveRepository, private val movieRepository: MovieRepository, private val showsRepository: ShowsRepository, private val newsRepository: NewsRepository, private val isPremium: MutableState<Boolean>, private val sportsRepository: SportsRepository, private val watchRepository: WatchRepository) : (NavGraphBuilder) -> Unit {
  /**
   * Each call forwards the same thirteen captured values unchanged. The two MutableState arguments
   * are the same objects every time, not snapshots of their values.
   */
  override fun invoke(builder: NavGraphBuilder) {
    // The builder is the receiver. The argument order must match appRoutes exactly.
    builder.appRoutes(authRepository, tvAuthRepository, navController, mainStartRoute, isAuthenticated, isTv, liveRepository, movieRepository, showsRepository, newsRepository, isPremium, sportsRepository, watchRepository)
  }
}
