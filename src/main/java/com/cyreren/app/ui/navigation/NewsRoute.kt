/*
 * Renders the news destination. invoke builds the body from NewsScreenContent and reads the
 * sign-in state, plus the premium state on TV. It builds one remembered callback per tab and hands
 * them all to TvMainFrame or MobileMainFrame with News selected. Targets come from Routes
 * constants. The settings tab goes through navigateAccount, which also receives the auth state,
 * rather than through navigateMain.
 */
package com.cyreren.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyreren.app.data.news.NewsRepository
import com.cyreren.app.ui.components.MainTab
import com.cyreren.app.ui.components.MobileMainFrame
import com.cyreren.app.ui.tv.TvMainFrame

/** News tab entry: wraps the news screen in the TV or mobile main frame. */
internal class NewsRoute(
    private val isTelevision: Boolean,
    private val navController: NavHostController,
    private val newsRepository: NewsRepository,
    private val isAuthenticatedState: MutableState<Boolean>,
    private val isPremiumState: MutableState<Boolean>,
    private val mainStartRoute: String,
) {
    /**
     * Each remember call has a fixed position inside its branch. The branch depends only on a
     * constructor value, so every recomposition of an instance reuses the same remembered lambdas.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Rebuilt on every composition; the TV and mobile branches differ only in the frame that
        // wraps it.
        val body: @Composable () -> Unit = { NewsScreenContent(newsRepository = newsRepository, navController = navController)() }
        // Both branches build the same seven callbacks separately, each in its own remember slots.
        // A change to one branch's wiring is not picked up by the other.
        if (isTelevision) {
            // Reading both states here subscribes this entry to them, so a login or premium change
            // recomposes the TV frame.
            val isAuthenticated = isAuthenticatedState.value
            // Both values are read before the callbacks are built, so the TV frame always gets the
            // values current at this composition.
            val isPremium = isPremiumState.value
            // Keyed on navController only, so a changed mainStartRoute is not picked up until
            // navController changes. The lambdas capture the state object, not its value, so the
            // auth check sees the current value at click time.
            val goHome = remember(navController) {
                { navigateMain(navController, mainStartRoute, Routes.Home) }
            }
            // Live, Movies and Shows go through navigateProtected with the auth state. Home,
            // Sports and News use navigateMain, which takes no auth state.
            val goLive = remember(navController) {
                { navigateProtected(navController, isAuthenticatedState, mainStartRoute, Routes.Live) }
            }
            val goSports = remember(navController) {
                { navigateMain(navController, mainStartRoute, Routes.Sports) }
            }
            val goNews = remember(navController) {
                { navigateMain(navController, mainStartRoute, Routes.News) }
            }
            val goMovies = remember(navController) {
                { navigateProtected(navController, isAuthenticatedState, mainStartRoute, Routes.Movies) }
            }
            val goShows = remember(navController) {
                { navigateProtected(navController, isAuthenticatedState, mainStartRoute, Routes.Shows) }
            }
            // Unlike LiveRoute, SettingsRoute and ShowsRoute, which send Settings through
            // navigateMain to "settings", this passes the auth state to navigateAccount.
            val goAccount = remember(navController) {
                { navigateAccount(navController, isAuthenticatedState, mainStartRoute) }
            }
            // Named arguments make the order independent of TvMainFrame's parameters. The TV
            // content slot gets body directly, with no padding parameter.
            TvMainFrame(
                selectedTab = MainTab.News,
                isLoggedIn = isAuthenticated,
                isPremium = isPremium,
                onHomeClick = goHome,
                onLiveClick = goLive,
                onSportsClick = goSports,
                onNewsClick = goNews,
                onMoviesClick = goMovies,
                onShowsClick = goShows,
                onSettingsClick = goAccount,
                content = body,
            )
        } else {
            // Only auth is read on mobile because MobileMainFrame takes no premium flag, so a
            // premium change does not recompose this branch.
            val isAuthenticated = isAuthenticatedState.value
            // This branch repeats the TV set of callbacks in its own remember slots.
            val goHome = remember(navController) {
                { navigateMain(navController, mainStartRoute, Routes.Home) }
            }
            val goLive = remember(navController) {
                { navigateProtected(navController, isAuthenticatedState, mainStartRoute, Routes.Live) }
            }
            val goSports = remember(navController) {
                { navigateMain(navController, mainStartRoute, Routes.Sports) }
            }
            val goNews = remember(navController) {
                { navigateMain(navController, mainStartRoute, Routes.News) }
            }
            val goMovies = remember(navController) {
                { navigateProtected(navController, isAuthenticatedState, mainStartRoute, Routes.Movies) }
            }
            val goShows = remember(navController) {
                { navigateProtected(navController, isAuthenticatedState, mainStartRoute, Routes.Shows) }
            }
            val goAccount = remember(navController) {
                { navigateAccount(navController, isAuthenticatedState, mainStartRoute) }
            }
            // The content slot gets a new wrapper lambda that calls body. body takes no
            // parameters, so nothing the frame passes into the slot reaches the news content.
            MobileMainFrame(
                selectedTab = MainTab.News,
                isLoggedIn = isAuthenticated,
                onHomeClick = goHome,
                onLiveClick = goLive,
                onSportsClick = goSports,
                onNewsClick = goNews,
                onMoviesClick = goMovies,
                onShowsClick = goShows,
                onSettingsClick = goAccount,
                content = { body() },
            )
        }
    }
}
