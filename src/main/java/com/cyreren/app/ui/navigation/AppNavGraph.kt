/*
 * Builds the app's Compose navigation graph, starting at "splash" and registering every screen
 * route with its repositories, and holds the shared sign-in and premium flags as Compose state.
 * AppNavGraph creates the controller and both MutableState flags, then hands them to appRoutes,
 * which builds each route object and invokes it with the composable's scope and back-stack entry.
 * The premium flag is refreshed from the profile repository whenever the sign-in flag changes, and
 * external auth callback events are collected for the graph's lifetime. The navigateMain,
 * navigateProtected and navigateAccount helpers share one back-stack policy: pop back to the main
 * start route, saving and restoring state.
 */
package com.cyreren.app.ui.navigation

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.cyreren.app.core.auth.AuthRepository
import com.cyreren.app.core.device.isTelevisionDevice
import com.cyreren.app.data.auth.TvAuthRepository
import com.cyreren.app.data.live.LiveRepository
import com.cyreren.app.data.movie.MovieRepository
import com.cyreren.app.data.news.NewsRepository
import com.cyreren.app.data.profile.ProfileRepository
import com.cyreren.app.data.show.ShowsRepository
import com.cyreren.app.data.sports.SportsRepository
import com.cyreren.app.data.watch.WatchRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * Every screen shares one controller and the same two MutableState objects, so a change to either
 * flag is seen by every route that reads it.
 */
@Composable
fun AppNavGraph(
    authRepository: AuthRepository,
    liveRepository: LiveRepository,
    movieRepository: MovieRepository,
    showsRepository: ShowsRepository,
    watchRepository: WatchRepository,
    newsRepository: NewsRepository,
    sportsRepository: SportsRepository,
    profileRepository: ProfileRepository,
    tvAuthRepository: TvAuthRepository,
    authCallbackEvents: Flow<Unit> = emptyFlow()
) {
    val controller = rememberNavController()
    val isTelevision = isTelevisionDevice()
    // Held with remember, so the flag survives recomposition but begins as false whenever this
    // composable enters composition again.
    val isAuthenticated = remember { mutableStateOf(false) }
    val isPremium = remember { mutableStateOf(false) }
    // Keyed on the flag's value, so the effect restarts on each change and any lookup still
    // running is cancelled; signing out sets premium back to false without calling the repository.
    LaunchedEffect(isAuthenticated.value) {
        isPremium.value = if (isAuthenticated.value) profileRepository.isPremium() else false
    }
    // Keyed on the flow instance, so collection runs once for the composition's lifetime; with the
    // default emptyFlow it completes at once and nothing is collected.
    LaunchedEffect(authCallbackEvents) {
        authCallbackEvents.collect(MainRouteCollector(controller, "home", isAuthenticated))
    }
    // Forward moves slide the new screen in from the right by 1/18 of the width while the old one
    // drifts left by 1/24, so on a 1080 px screen that is 60 px in and 45 px out; pop transitions
    // mirror these directions with slightly shorter timings.
    NavHost(
        navController = controller,
        startDestination = "splash",
        enterTransition = {
            fadeIn(animationSpec = tween(220)) +
                slideInHorizontally(
                    animationSpec = tween(240),
                    initialOffsetX = { fullWidth -> fullWidth / 18 }
                )
        },
        exitTransition = {
            fadeOut(animationSpec = tween(160)) +
                slideOutHorizontally(
                    animationSpec = tween(190),
                    targetOffsetX = { fullWidth -> -fullWidth / 24 }
                )
        },
        popEnterTransition = {
            fadeIn(animationSpec = tween(200)) +
                slideInHorizontally(
                    animationSpec = tween(220),
                    initialOffsetX = { fullWidth -> -fullWidth / 18 }
                )
        },
        popExitTransition = {
            fadeOut(animationSpec = tween(150)) +
                slideOutHorizontally(
                    animationSpec = tween(180),
                    targetOffsetX = { fullWidth -> fullWidth / 24 }
                )
        }
    ) {
        // The "home" passed here must be a route registered in appRoutes, because navigateMain
        // pops back to it by name.
        appRoutes(
            authRepository = authRepository,
            tvAuthRepository = tvAuthRepository,
            controller = controller,
            mainStartRoute = "home",
            isAuthenticated = isAuthenticated,
            isTelevision = isTelevision,
            liveRepository = liveRepository,
            movieRepository = movieRepository,
            showsRepository = showsRepository,
            newsRepository = newsRepository,
            isPremium = isPremium,
            sportsRepository = sportsRepository,
            watchRepository = watchRepository
        )
    }
}

/**
 * Each destination receives only the dependencies it needs; the two MutableState flags are passed
 * as the same objects, not copied values.
 */
internal fun NavGraphBuilder.appRoutes(
    authRepository: AuthRepository,
    tvAuthRepository: TvAuthRepository,
    controller: NavHostController,
    mainStartRoute: String,
    isAuthenticated: MutableState<Boolean>,
    isTelevision: Boolean,
    liveRepository: LiveRepository,
    movieRepository: MovieRepository,
    showsRepository: ShowsRepository,
    newsRepository: NewsRepository,
    isPremium: MutableState<Boolean>,
    sportsRepository: SportsRepository,
    watchRepository: WatchRepository
) {
    // Each route object is built on every composition of its destination and then invoked with the
    // AnimatedContentScope receiver and the NavBackStackEntry.
    composable("splash") {
        SplashRoute(
            authRepository,
            tvAuthRepository,
            controller,
            mainStartRoute,
            isAuthenticated
        )(this, it)
    }
    composable("login") {
        LoginRoute(
            authRepository,
            tvAuthRepository,
            controller,
            mainStartRoute,
            isAuthenticated
        )(this, it)
    }
    composable("register") {
        RegisterRouteContent(
            authRepository = authRepository,
            navController = controller,
            mainStartRoute = mainStartRoute,
            isAuthenticated = isAuthenticated
        )(this, it)
    }
    composable("home") {
        AppNavHomeRoute(
            isTelevision = isTelevision,
            navController = controller,
            liveRepository = liveRepository,
            movieRepository = movieRepository,
            showsRepository = showsRepository,
            newsRepository = newsRepository,
            isAuthenticated = isAuthenticated,
            mainStartRoute = mainStartRoute,
            isPremium = isPremium
        )(this, it)
    }
    composable("live") {
        LiveRoute(
            isTelevision = isTelevision,
            navController = controller,
            isAuthenticated = isAuthenticated,
            isPremium = isPremium,
            mainStartRoute = mainStartRoute,
            liveRepository = liveRepository
        )(this, it)
    }
    composable("sports") {
        SportsRoute(
            isTelevision = isTelevision,
            navController = controller,
            sportsRepository = sportsRepository,
            newsRepository = newsRepository,
            isAuthenticated = isAuthenticated,
            isPremium = isPremium,
            mainStartRoute = mainStartRoute
        )(this, it)
    }
    composable("news") {
        NewsRoute(
            isTelevision = isTelevision,
            navController = controller,
            newsRepository = newsRepository,
            isAuthenticatedState = isAuthenticated,
            isPremiumState = isPremium,
            mainStartRoute = mainStartRoute
        )(this, it)
    }
    // Both path segments are required strings with no defaults, so a URL missing either one does
    // not match this route.
    composable(
        route = "news/{source}/{externalId}",
        arguments = listOf(
            navArgument("source") { type = NavType.StringType },
            navArgument("externalId") { type = NavType.StringType }
        )
    ) {
        NewsArticleRoute(newsRepository, controller)(this, it)
    }
    composable(
        route = "sports/highlight/{videoId}",
        arguments = listOf(navArgument("videoId") { type = NavType.StringType })
    ) {
        SportsHighlightRoute(sportsRepository, controller)(this, it)
    }
    // Here the route object becomes the receiver through with, and its invoke gets only the
    // back-stack entry, unlike the (this, it) form used by the other destinations.
    composable("movies") {
        with(MoviesRoute(
            isTelevision = isTelevision,
            navController = controller,
            isAuthenticated = isAuthenticated,
            isPremium = isPremium,
            mainStartRoute = mainStartRoute,
            movieRepository = movieRepository
        )) { invoke(it) }
    }
    composable(
        route = "movieDetails/{slugOrId}",
        arguments = listOf(navArgument("slugOrId") { type = NavType.StringType })
    ) {
        with(AppNavGraphMovieDetailsContent(
            movieRepository = movieRepository,
            navController = controller
        )) { invoke(it) }
    }
    composable("shows") {
        ShowsRoute(
            isTelevision = isTelevision,
            navController = controller,
            isAuthenticated = isAuthenticated,
            isPremium = isPremium,
            mainStartRoute = mainStartRoute,
            showsRepository = showsRepository
        )(this, it)
    }
    composable(
        route = "showDetails/{slugOrId}",
        arguments = listOf(navArgument("slugOrId") { type = NavType.StringType })
    ) {
        AppNavGraphShowDetails(
            showsRepository = showsRepository,
            navController = controller
        )(this, it)
    }
    composable("settings") {
        SettingsRoute(
            isTelevision,
            controller,
            isAuthenticated,
            isPremium,
            mainStartRoute,
            authRepository
        )(this, it)
    }
    // contentKind, contentType and contentId are required path segments, and contentId must parse
    // as an integer; the query arguments are optional, e.g. "watch/a/b/42?title=X" yields showId =
    // -1 and seasonId = -1, while leaving out title yields null.
    composable(
        route = "watch/{contentKind}/{contentType}/{contentId}?title={title}&showId={showId}&seasonId={seasonId}",
        arguments = listOf(
            navArgument("contentKind") { type = NavType.StringType },
            navArgument("contentType") { type = NavType.StringType },
            navArgument("contentId") { type = NavType.IntType },
            navArgument("title") {
                type = NavType.StringType
                nullable = true
                defaultValue = null
            },
            navArgument("showId") {
                type = NavType.IntType
                defaultValue = -1
            },
            navArgument("seasonId") {
                type = NavType.IntType
                defaultValue = -1
            }
        )
    ) {
        WatchRoute(
            watchRepository,
            showsRepository,
            controller
        )(this, it)
    }
    // channelId is a required integer path segment, so a non-numeric value does not match this
    // route.
    composable(
        route = "player/{channelId}",
        arguments = listOf(navArgument("channelId") { type = NavType.IntType })
    ) {
        PlayerRouteContent(
            watchRepository,
            controller
        )(this, it)
    }
}

/**
 * Shared by the helpers below; callers pass the start route, which must already be on the back
 * stack for popUpTo to find it.
 */
internal fun navigateMain(controller: NavHostController, mainStartRoute: String, route: String) {
    controller.navigate(route) {
        // Stops a second copy of the route being pushed when it is already on top.
        launchSingleTop = true
        // If the route's state was saved by an earlier popUpTo with saveState, it is restored
        // rather than rebuilt.
        restoreState = true
        // Pops everything above the start route, which itself stays, so after home, live, then
        // sports the stack is home, sports, and live's state is saved for a later return.
        popUpTo(mainStartRoute) {
            saveState = true
        }
    }
}

/**
 * The sign-in flag is read once, at call time, and nothing later re-checks it for this navigation.
 */
internal fun navigateProtected(
    controller: NavHostController,
    isAuthenticated: MutableState<Boolean>,
    mainStartRoute: String,
    route: String
) {
    if (isAuthenticated.value) {
        navigateMain(controller, mainStartRoute, route)
    } else {
        // Login is pushed on top of the current stack without popUpTo, and the requested route is
        // not kept, so after signing in the caller must navigate to it again.
        controller.navigate("login") {
            launchSingleTop = true
        }
    }
}

/**
 * Works like navigateProtected but always targets "settings" when the user is signed in, and sends
 * everyone else to login.
 */
internal fun navigateAccount(
    controller: NavHostController,
    isAuthenticated: MutableState<Boolean>,
    mainStartRoute: String
) {
    if (isAuthenticated.value) {
        navigateMain(controller, mainStartRoute, "settings")
    } else {
        controller.navigate("login") {
            launchSingleTop = true
        }
    }
}
