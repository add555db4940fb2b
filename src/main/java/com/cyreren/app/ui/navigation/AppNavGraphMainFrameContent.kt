package com.cyreren.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.cyreren.app.data.movie.MovieRepository
import com.cyreren.app.ui.components.MainTab
import com.cyreren.app.ui.components.MobileMainFrame
import com.cyreren.app.ui.tv.TvMainFrame

/**
 * Body for the main-frame route when the movies tab is shown. It picks the TV or mobile frame and
 * fills it with the movies content.
 */
internal class AppNavGraphMainFrameContent(
    private val isTelevision: Boolean,
    private val navController: NavHostController,
    private val isAuthenticated: MutableState<Boolean>,
    private val isPremium: MutableState<Boolean>,
    private val mainStartRoute: String,
    private val movieRepository: MovieRepository,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
            // Always Movies, because this frame only ever hosts the movies content.
            val selected = MainTab.Movies
            // The TV frame also receives the premium flag; the mobile frame does not.
            if (isTelevision) {
                TvMainFrame(
                    selectedTab = selected,
                    isAuthenticated = isAuthenticated.value,
                    isPremium = isPremium.value,
                    onHome = { navigateMain(navController, mainStartRoute, "home") },
                    onLive = { navigateMain(navController, mainStartRoute, "live") },
                    onSports = { navigateMain(navController, mainStartRoute, "sports") },
                    onNews = { navigateMain(navController, mainStartRoute, "news") },
                    onMovies = { navigateMain(navController, mainStartRoute, "movies") },
                    onShows = { navigateMain(navController, mainStartRoute, "shows") },
                    onSettings = { navigateMain(navController, mainStartRoute, "settings") },
                    content = { AppNavGraphTvMoviesContent(movieRepository, navController)() },
                )
            } else {
                // The mobile frame hands inner padding to its content, so the mobile movies
                // content takes it.
                MobileMainFrame(
                    selectedTab = selected,
                    isAuthenticated = isAuthenticated.value,
                    onHome = { navigateMain(navController, mainStartRoute, "home") },
                    onLive = { navigateMain(navController, mainStartRoute, "live") },
                    onSports = { navigateMain(navController, mainStartRoute, "sports") },
                    onNews = { navigateMain(navController, mainStartRoute, "news") },
                    onMovies = { navigateMain(navController, mainStartRoute, "movies") },
                    onShows = { navigateMain(navController, mainStartRoute, "shows") },
                    onSettings = { navigateMain(navController, mainStartRoute, "settings") },
                    content = { padding -> AppNavGraphMobileMoviesContent(movieRepository, navController)(padding) },
                )
            }
        }
    }
