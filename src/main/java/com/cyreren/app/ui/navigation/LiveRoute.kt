/*
 * Renders the live destination. invoke picks the TV or mobile main frame from isTelevision and
 * passes the current sign-in value, plus the premium value on TV. It fills the content slot with
 * TvLiveRoute or MobileLiveRoute, built from the live repository and the nav controller. Home,
 * Sports, News and Settings go through navigateMain. Live, Movies and Shows go through
 * navigateProtected, which also gets the auth state object.
 */
package com.cyreren.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.cyreren.app.data.live.LiveRepository
import com.cyreren.app.ui.components.MainTab
import com.cyreren.app.ui.components.MobileMainFrame
import com.cyreren.app.ui.tv.TvMainFrame

/**
 * Shows the live tab inside the TV or mobile frame, always marked as MainTab.Live. Both frames get
 * the same tab callbacks, and the account callback goes to "settings".
 */
internal class LiveRoute(
    private val isTelevision: Boolean,
    private val navController: NavHostController,
    private val isAuthenticated: MutableState<Boolean>,
    private val isPremium: MutableState<Boolean>,
    private val mainStartRoute: String,
    private val liveRepository: LiveRepository,
) {
    /**
     * The click lambdas here are written inline, without remember, so every recomposition hands
     * the frame new lambda instances. They capture the isAuthenticated state object, not its
     * value, so navigateProtected gets whatever the state holds at click time. The content route
     * objects are also built again on each recomposition, and only the mobile one gets the value
     * the frame passes into its content slot.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // isTelevision is fixed when the class is built, so an instance only ever shows one of the
        // two frames.
        if (isTelevision) {
            // Reading .value during composition subscribes to both states, so the frame recomposes
            // when sign-in or premium status changes.
            TvMainFrame(
                selectedTab = MainTab.Live,
                isLoggedIn = isAuthenticated.value,
                isPremium = isPremium.value,
                onHomeClick = { navigateMain(navController, mainStartRoute, "home") },
                onLiveClick = { navigateProtected(navController, isAuthenticated, mainStartRoute, "live") },
                onSportsClick = { navigateMain(navController, mainStartRoute, "sports") },
                onNewsClick = { navigateMain(navController, mainStartRoute, "news") },
                onMoviesClick = { navigateProtected(navController, isAuthenticated, mainStartRoute, "movies") },
                onShowsClick = { navigateProtected(navController, isAuthenticated, mainStartRoute, "shows") },
                onSettingsClick = { navigateMain(navController, mainStartRoute, "settings") },
                content = { TvLiveRoute(liveRepository, navController)() },
            )
        } else {
            // The mobile frame gets no premium flag; only isAuthenticated is passed.
            MobileMainFrame(
                selectedTab = MainTab.Live,
                isLoggedIn = isAuthenticated.value,
                onHomeClick = { navigateMain(navController, mainStartRoute, "home") },
                onLiveClick = { navigateProtected(navController, isAuthenticated, mainStartRoute, "live") },
                onSportsClick = { navigateMain(navController, mainStartRoute, "sports") },
                onNewsClick = { navigateMain(navController, mainStartRoute, "news") },
                onMoviesClick = { navigateProtected(navController, isAuthenticated, mainStartRoute, "movies") },
                onShowsClick = { navigateProtected(navController, isAuthenticated, mainStartRoute, "shows") },
                onSettingsClick = { navigateMain(navController, mainStartRoute, "settings") },
                content = { MobileLiveRoute(liveRepository, navController)(it) },
            )
        }
    }
}
