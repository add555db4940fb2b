/*
 * Renders the shows destination. invoke reads the sign-in state, builds seven remembered tab
 * callbacks, and gives them to TvMainFrame or MobileMainFrame with Shows selected. Both content
 * objects are built from the shows repository and the nav controller. The TV frame gets
 * AppNavGraphShowsContent, called with no argument. The mobile frame gets
 * AppNavGraphShowsPaddedContent, which receives the value the frame passes into its content slot.
 */
package com.cyreren.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyreren.app.data.show.ShowsRepository
import com.cyreren.app.ui.components.MainTab
import com.cyreren.app.ui.components.MobileMainFrame
import com.cyreren.app.ui.tv.TvMainFrame

/**
 * Main-shell destination for the Shows tab. isTelevision picks the TV or mobile frame, and both
 * frames get the same tab callbacks.
 */
internal class ShowsRoute(
    private val isTelevision: Boolean,
    private val navController: NavHostController,
    private val isAuthenticated: MutableState<Boolean>,
    private val isPremium: MutableState<Boolean>,
    private val mainStartRoute: String,
    private val showsRepository: ShowsRepository,
) {
    /**
     * The callbacks capture the isAuthenticated state object, not the local authenticated. The
     * value at click time, not the one read at composition, is what navigateProtected receives for
     * the protected tabs.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Fixed to Shows because this destination only renders shows content, so the frame
        // highlights that tab whatever the route is.
        val mainTab = MainTab.Shows
        // Reading .value during composition subscribes this scope, so a login or logout recomposes
        // the frame.
        val authenticated = isAuthenticated.value
        // Keyed only on navController, so the callbacks stay stable across recompositions. A new
        // mainStartRoute is not picked up until navController changes.
        val openHome = remember(navController) {
            { navigateMain(navController, mainStartRoute, "home") }
        }
        // Live, Movies and Shows are the protected tabs here. Each passes mainStartRoute so
        // navigateProtected can use it as the stack root for either outcome.
        val openLive = remember(navController) {
            { navigateProtected(navController, isAuthenticated, mainStartRoute, "live") }
        }
        val openSports = remember(navController) {
            { navigateMain(navController, mainStartRoute, "sports") }
        }
        val openNews = remember(navController) {
            { navigateMain(navController, mainStartRoute, "news") }
        }
        val openMovies = remember(navController) {
            { navigateProtected(navController, isAuthenticated, mainStartRoute, "movies") }
        }
        // Shows is the selected tab, so this callback targets the route already on screen.
        val openShows = remember(navController) {
            { navigateProtected(navController, isAuthenticated, mainStartRoute, "shows") }
        }
        // Settings goes through navigateMain with the plain "settings" route, as in SettingsRoute,
        // not through navigateAccount as in NewsRoute.
        val openSettings = remember(navController) {
            { navigateMain(navController, mainStartRoute, "settings") }
        }
        if (isTelevision) {
            // Only the TV frame receives the premium flag. The mobile frame gets no premium state.
            TvMainFrame(
                selectedTab = mainTab,
                isLoggedIn = authenticated,
                isPremium = isPremium.value,
                onHomeClick = openHome,
                onLiveClick = openLive,
                onSportsClick = openSports,
                onNewsClick = openNews,
                onMoviesClick = openMovies,
                onShowsClick = openShows,
                onSettingsClick = openSettings,
                content = { AppNavGraphShowsContent(showsRepository = showsRepository, navController = navController)() },
            )
        } else {
            // Only the mobile content receives the frame's slot value, forwarded as it to the
            // padded content.
            MobileMainFrame(
                selectedTab = mainTab,
                isLoggedIn = authenticated,
                onHomeClick = openHome,
                onLiveClick = openLive,
                onSportsClick = openSports,
                onNewsClick = openNews,
                onMoviesClick = openMovies,
                onShowsClick = openShows,
                onSettingsClick = openSettings,
                content = {
                    AppNavGraphShowsPaddedContent(showsRepository = showsRepository, navController = navController)(it)
                },
            )
        }
    }
}
