/*
 * Renders the settings destination inside the TV or mobile main frame. invoke reads the sign-in
 * state and builds seven remembered tab callbacks that both branches share. It passes them
 * positionally to the chosen frame. The TV frame's content is AppNavGraphSettings and the mobile
 * frame's is AppNavGraphSettingsWithPadding, both built from the auth repository, the nav
 * controller and the auth state object.
 */
package com.cyreren.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyreren.app.core.auth.AuthRepository
import com.cyreren.app.ui.components.MainTab
import com.cyreren.app.ui.components.MobileMainFrame
import com.cyreren.app.ui.tv.TvMainFrame

/**
 * Of the two states, only isAuthenticatedState is passed on to the content. isPremiumState is read
 * only to feed the TV frame.
 */
internal class SettingsRoute(
    private val isTelevision: Boolean,
    private val navController: NavHostController,
    private val isAuthenticatedState: MutableState<Boolean>,
    private val isPremiumState: MutableState<Boolean>,
    private val mainStartRoute: String,
    private val authRepository: AuthRepository,
) {
    /**
     * Both branches pass MainTab.Settings, so the frame always shows Settings as the selected tab,
     * whichever platform frame is used.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val currentTab = MainTab.Settings
        // Reading .value during composition subscribes this destination, so signing in or out
        // recomposes the frame with the new flag.
        val isAuthenticated = isAuthenticatedState.value
        // Each callback is rebuilt only when a different navController instance arrives;
        // mainStartRoute is captured when it is built. Live, Movies and Shows go through
        // navigateProtected, which sends a signed-out user to login; the other tabs, Settings
        // itself included, go through navigateMain.
        val onHomeClick = remember(navController) { { navigateMain(navController, mainStartRoute, "home") } }
        // The remembered lambda captures isAuthenticatedState itself. If a user signs in after
        // this screen composed, tapping Live still hands navigateProtected the current state
        // without rebuilding the lambda.
        val onLiveClick = remember(navController) { { navigateProtected(navController, isAuthenticatedState, mainStartRoute, "live") } }
        val onSportsClick = remember(navController) { { navigateMain(navController, mainStartRoute, "sports") } }
        val onNewsClick = remember(navController) { { navigateMain(navController, mainStartRoute, "news") } }
        val onMoviesClick = remember(navController) { { navigateProtected(navController, isAuthenticatedState, mainStartRoute, "movies") } }
        val onShowsClick = remember(navController) { { navigateProtected(navController, isAuthenticatedState, mainStartRoute, "shows") } }
        // This targets the same route this destination shows, so tapping Settings here asks
        // navigateMain to navigate to the current screen.
        val onSettingsClick = remember(navController) { { navigateMain(navController, mainStartRoute, "settings") } }
        // Positional calls: the TV call has one more argument than the mobile call, the premium
        // value in third place. The callback order after it must match each frame's parameters
        // exactly, because all seven callbacks share a type and a swap would compile.
        if (this.isTelevision) {
            // Only the TV frame receives isPremium; the mobile frame below takes no premium flag.
            TvMainFrame(
                currentTab,
                isAuthenticated,
                isPremiumState.value,
                onHomeClick,
                onLiveClick,
                onSportsClick,
                onNewsClick,
                onMoviesClick,
                onShowsClick,
                onSettingsClick,
                // The content receives authRepository, navController and the auth state, but no
                // premium state.
                { AppNavGraphSettings(authRepository, navController, isAuthenticatedState)() },
            )
        } else {
            // Unlike the TV content, this one takes one extra leading parameter, which
            // MobileMainFrame supplies.
            MobileMainFrame(
                currentTab,
                isAuthenticated,
                onHomeClick,
                onLiveClick,
                onSportsClick,
                onNewsClick,
                onMoviesClick,
                onShowsClick,
                onSettingsClick,
                { AppNavGraphSettingsWithPadding(authRepository, navController, isAuthenticatedState)(it) },
            )
        }
    }
}
