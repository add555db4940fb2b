/*
 * Draws the Movies tab inside a device-specific frame: the TV frame when isTelevision is true,
 * otherwise the mobile frame. Every tab callback goes through navigateMain or navigateProtected,
 * always with mainStartRoute. Live, movies and shows take the protected path, which also receives
 * the shared isAuthenticated state. Both frames read isAuthenticated as Compose state, and the TV
 * frame also reads isPremium, so a frame recomposes when the values it reads change.
 */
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

internal class MoviesRoute(
    private val isTelevision: Boolean,
    private val navController: NavHostController,
    private val isAuthenticated: MutableState<Boolean>,
    private val isPremium: MutableState<Boolean>,
    private val mainStartRoute: String,
    private val movieRepository: MovieRepository,
) {
    /**
     * This is an extension on AnimatedContentScope, so it can only be invoked where that scope is
     * the receiver, such as inside a navigation destination's content block.
     */
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
            val selected = MainTab.Movies
            // isTelevision is fixed at construction. The branches differ only in that the TV frame
            // is also given isPremium, and only the mobile frame passes content padding through.
            if (isTelevision) {
                TvMainFrame(
                    selectedTab = selected,
                    isLoggedIn = isAuthenticated.value,
                    isPremium = isPremium.value,
                    onHomeClick = { navigateMain(navController, mainStartRoute, "home") },
                    onLiveClick = { navigateProtected(navController, isAuthenticated, mainStartRoute, "live") },
                    onSportsClick = { navigateMain(navController, mainStartRoute, "sports") },
                    onNewsClick = { navigateMain(navController, mainStartRoute, "news") },
                    onMoviesClick = { navigateProtected(navController, isAuthenticated, mainStartRoute, "movies") },
                    onShowsClick = { navigateProtected(navController, isAuthenticated, mainStartRoute, "shows") },
                    onSettingsClick = { navigateMain(navController, mainStartRoute, "settings") },
                    content = { MoviesContent(movieRepository, navController)() },
                )
            } else {
                // The frame supplies padding to the content lambda, which builds a
                // MoviesPaddedContent with the same repository and controller and invokes it with
                // that padding.
                MobileMainFrame(
                    selectedTab = selected,
                    isLoggedIn = isAuthenticated.value,
                    onHomeClick = { navigateMain(navController, mainStartRoute, "home") },
                    onLiveClick = { navigateProtected(navController, isAuthenticated, mainStartRoute, "live") },
                    onSportsClick = { navigateMain(navController, mainStartRoute, "sports") },
                    onNewsClick = { navigateMain(navController, mainStartRoute, "news") },
                    onMoviesClick = { navigateProtected(navController, isAuthenticated, mainStartRoute, "movies") },
                    onShowsClick = { navigateProtected(navController, isAuthenticated, mainStartRoute, "shows") },
                    onSettingsClick = { navigateMain(navController, mainStartRoute, "settings") },
                    content = { padding -> MoviesPaddedContent(movieRepository, navController)(padding) },
                )
            }
        }
    }
