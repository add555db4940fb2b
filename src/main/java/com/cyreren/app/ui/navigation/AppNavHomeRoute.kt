/*
 * Chooses the home screen's outer frame by device type, TV or mobile, and fills it with one
 * HomeScreenContent built from the repositories, navigation controller and shared state held by
 * the class. The nav graph calls invoke per back stack entry. Each frame gets the same set of tab
 * callbacks, and all of them forward to the navigate helpers with the shared controller and start
 * route. The isAuthenticated and isPremium holders are shared MutableState objects, so other
 * screens that flip them change what this route shows on its next recomposition.
 */
package com.cyreren.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyreren.app.data.live.LiveRepository
import com.cyreren.app.data.movie.MovieRepository
import com.cyreren.app.data.news.NewsRepository
import com.cyreren.app.data.show.ShowsRepository
import com.cyreren.app.ui.components.MainTab
import com.cyreren.app.ui.components.MobileMainFrame
import com.cyreren.app.ui.tv.TvMainFrame

/** Home route: TV or mobile main frame around [HomeScreenContent]. */
internal class AppNavHomeRoute(
    private val isTelevision: Boolean,
    private val navController: NavHostController,
    private val liveRepository: LiveRepository,
    private val movieRepository: MovieRepository,
    private val showsRepository: ShowsRepository,
    private val newsRepository: NewsRepository,
    private val isAuthenticated: MutableState<Boolean>,
    private val mainStartRoute: String,
    private val isPremium: MutableState<Boolean>,
) {
    /**
     * The scope and backStackEntry parameters are accepted to match the destination signature but
     * are not read here.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Built once per composition and given to whichever frame is chosen below. The mobile
        // frame wraps it in HomeScaffoldContent; the TV frame takes it as is.
        val homeContent =
            HomeScreenContent(
                liveRepository = liveRepository,
                movieRepository = movieRepository,
                showsRepository = showsRepository,
                newsRepository = newsRepository,
                navController = navController,
                isAuthenticated = isAuthenticated,
                mainStartRoute = mainStartRoute,
                isPremium = isPremium,
            )
        // Reading isAuthenticated.value and isPremium.value inside either branch subscribes this
        // composable, so a login or premium change recomposes the frame with new flags. Only the
        // TV frame is given isPremium directly.
        if (isTelevision) {
            // Each click lambda is remembered with navController as its only key, so frames see a
            // stable instance across recompositions. Live, movies and shows go through
            // navigateProtected, which also receives the login state, while home, sports and news
            // use navigateMain without it. Settings goes to navigateAccount.
            TvMainFrame(
                selectedTab = MainTab.Home,
                isLoggedIn = isAuthenticated.value,
                isPremium = isPremium.value,
                onHomeClick = remember(navController) { { navigateMain(navController, mainStartRoute, "home") } },
                onLiveClick = remember(navController) { { navigateProtected(navController, isAuthenticated, mainStartRoute, "live") } },
                onSportsClick = remember(navController) {
                    { navigateMain(navController, mainStartRoute, "sports") }
                },
                onNewsClick = remember(navController) { { navigateMain(navController, mainStartRoute, "news") } },
                onMoviesClick = remember(navController) { { navigateProtected(navController, isAuthenticated, mainStartRoute, "movies") } },
                onShowsClick = remember(navController) { { navigateProtected(navController, isAuthenticated, mainStartRoute, "shows") } },
                onSettingsClick = remember(navController) {
                    { navigateAccount(navController, isAuthenticated, mainStartRoute) }
                },
                content = { homeContent() },
            )
        } else {
            // Same callbacks as the TV branch, but the content first builds a HomeScaffoldContent
            // around the home lambda and then invokes it with the value the mobile frame passes in
            // (it), so the frame's argument reaches the scaffold.
            MobileMainFrame(
                selectedTab = MainTab.Home,
                isLoggedIn = isAuthenticated.value,
                onHomeClick = remember(navController) { { navigateMain(navController, mainStartRoute, "home") } },
                onLiveClick = remember(navController) { { navigateProtected(navController, isAuthenticated, mainStartRoute, "live") } },
                onSportsClick = remember(navController) {
                    { navigateMain(navController, mainStartRoute, "sports") }
                },
                onNewsClick = remember(navController) { { navigateMain(navController, mainStartRoute, "news") } },
                onMoviesClick = remember(navController) { { navigateProtected(navController, isAuthenticated, mainStartRoute, "movies") } },
                onShowsClick = remember(navController) { { navigateProtected(navController, isAuthenticated, mainStartRoute, "shows") } },
                onSettingsClick = remember(navController) {
                    { navigateAccount(navController, isAuthenticated, mainStartRoute) }
                },
                content = { HomeScaffoldContent { homeContent() }(it) },
            )
        }
    }
}
