/*
 * Renders the sports destination with its own local navigation helpers, declared as extensions on
 * NavHostController, while the other routes call top-level navigateMain and navigateProtected.
 * invoke builds one sports content lambda from both the sports and news repositories. It gives
 * remembered tab callbacks to TvMainFrame or MobileMainFrame with Sports selected. On mobile the
 * content is wrapped in PaddedScreenContent, so the frame's padding value reaches it.
 */
package com.cyreren.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyreren.app.data.news.NewsRepository
import com.cyreren.app.data.sports.SportsRepository
import com.cyreren.app.ui.components.MainTab
import com.cyreren.app.ui.components.MobileMainFrame
import com.cyreren.app.ui.tv.TvMainFrame

/**
 * Sports route: wraps the sports screen in TV or mobile chrome with the main tab navigation.
 */
class SportsRoute(
    private val isTelevision: Boolean,
    private val navController: NavHostController,
    private val sportsRepository: SportsRepository,
    private val newsRepository: NewsRepository,
    private val isAuthenticated: MutableState<Boolean>,
    private val isPremium: MutableState<Boolean>,
    private val mainStartRoute: String,
) {
    /**
     * The local helpers are declared again on each composition, but the remembered lambdas keep
     * calling the first set while navController stays the same. That still behaves correctly
     * because the helpers read only constructor values and their arguments.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {

        // Pops back to rootRoute, keeping rootRoute itself, so switching tabs never grows the back
        // stack. launchSingleTop stops a second copy of target being stacked when it is already on
        // top.
        fun NavHostController.navigateMain(rootRoute: String, target: String) {
            // Example: with rootRoute "home" and a stack of home then movies, target "news" pops
            // movies and leaves home then news.
            navigate(target) {
                popUpTo(rootRoute) { inclusive = false }
                launchSingleTop = true
            }
        }

        // Pushes Account on top of the current stack without popping, so back returns to this
        // screen.
        fun NavHostController.navigateAccount(rootRoute: String) {
            navigate(Routes.Settings) {
                // Tapping the settings tab while settings is already on top keeps a single
                // settings entry.
                launchSingleTop = true
            }
        }

        // The login check runs when the tab is tapped, because isAuthenticated.value is read
        // inside the call. The remembered lambdas therefore still see later sign-in changes.
        // Signed-out users get Auth instead of target, with the same stack trimming.
        fun NavHostController.navigateProtected(rootRoute: String, target: String) {
            if (!isAuthenticated.value) {
                // Example: a signed-out user on home then sports who taps Movies ends with home
                // then Login; sports is popped and movies is never pushed.
                navigate(Routes.Login) {
                    popUpTo(rootRoute) { inclusive = false }
                    launchSingleTop = true
                }
                // Without this return, the target navigation below would also run and stack the
                // target on top of Login.
                return
            }
            // On the signed-in path the options match navigateMain, so a protected tab behaves
            // like any main tab once the user is authenticated.
            navigate(target) {
                popUpTo(rootRoute) { inclusive = false }
                launchSingleTop = true
            }
        }

        // One content lambda is shared by both frames, so the sports screen is built the same way
        // on TV and mobile.
        val screenContent: @Composable () -> Unit = {
            SportsScreenContent(
                sportsRepository = sportsRepository,
                newsRepository = newsRepository,
                navController = navController
            )()
        }
        // The TV frame also takes isPremium; the mobile frame has no premium input.
        if (isTelevision) {
            // The callbacks are remembered inline in the argument list, so each branch owns its
            // own slots. The tab targets here are plain strings, while the helpers use Routes
            // constants for Settings and Login.
            TvMainFrame(
                selectedTab = MainTab.Sports,
                isLoggedIn = isAuthenticated.value,
                isPremium = isPremium.value,
                onHomeClick = remember(navController) { { navController.navigateMain(mainStartRoute, "home") } },
                onLiveClick = remember(navController) { { navController.navigateProtected(mainStartRoute, "live") } },
                onSportsClick = remember(navController) { { navController.navigateMain(mainStartRoute, "sports") } },
                onNewsClick = remember(navController) { { navController.navigateMain(mainStartRoute, "news") } },
                onMoviesClick = remember(navController) { { navController.navigateProtected(mainStartRoute, "movies") } },
                onShowsClick = remember(navController) { { navController.navigateProtected(mainStartRoute, "shows") } },
                onSettingsClick = remember(navController) { { navController.navigateAccount(mainStartRoute) } },
                content = screenContent
            )
        } else {
            // The mobile frame's content slot supplies PaddingValues, which PaddedScreenContent
            // accepts.
            MobileMainFrame(
                selectedTab = MainTab.Sports,
                isLoggedIn = isAuthenticated.value,
                onHomeClick = remember(navController) { { navController.navigateMain(mainStartRoute, "home") } },
                onLiveClick = remember(navController) { { navController.navigateProtected(mainStartRoute, "live") } },
                onSportsClick = remember(navController) { { navController.navigateMain(mainStartRoute, "sports") } },
                onNewsClick = remember(navController) { { navController.navigateMain(mainStartRoute, "news") } },
                onMoviesClick = remember(navController) { { navController.navigateProtected(mainStartRoute, "movies") } },
                onShowsClick = remember(navController) { { navController.navigateProtected(mainStartRoute, "shows") } },
                onSettingsClick = remember(navController) { { navController.navigateAccount(mainStartRoute) } },
                content = { paddingValues -> PaddedScreenContent(screen = screenContent)(paddingValues) }
            )
        }
    }
}
