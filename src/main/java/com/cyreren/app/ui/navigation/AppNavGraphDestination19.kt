package com.cyreren.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.cyreren.app.core.auth.AuthRepository
import com.cyreren.app.ui.components.MainTab
import com.cyreren.app.ui.components.MobileMainFrame
import com.cyreren.app.ui.tv.TvMainFrame

// Settings destination: shows the TV or mobile main frame with the Settings tab selected.
internal class AppNavGraphDestination19(
    private val isTelevision: Boolean,
    private val navController: NavHostController,
    private val isAuthenticatedDelegate: MutableState<Boolean>,
    private val isPremiumDelegate: MutableState<Boolean>,
    private val mainStartRoute: String,
    private val authRepository: AuthRepository,
) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {
    /**
     * Both branches pass MainTab.Settings, so the frame always shows Settings as the selected tab,
     * whichever platform frame is used.
     */
    override fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        // Every traceEventStart here is paired with the traceEventEnd at the end of invoke, under
        // the same isTraceInProgress check.
        if (isTraceInProgress()) {
            traceEventStart(
                1688553593,
                changed,
                -1,
                "com.cyreren.app.ui.navigation.AppNavGraph.<anonymous>.<anonymous>.<anonymous> (AppNavGraph.kt:448)"
            )
        }
        val isAuthenticatedDelegate = this.isAuthenticatedDelegate
        val isPremiumDelegate = this.isPremiumDelegate
        val navController = this.navController
        val mainStartRoute = this.mainStartRoute
        val authRepository = this.authRepository
        // The two branches open groups with different keys, so flipping isTelevision discards the
        // other branch's remembered callbacks instead of reusing their slots.
        if (this.isTelevision) {
            composer.startReplaceGroup(1462421613)
            val currentTab = MainTab.Settings
            // Reading .value during composition subscribes this destination, so signing in or out
            // recomposes the frame with the new flag.
            val isAuthenticated = isAuthenticatedDelegate.value
            val isPremium = isPremiumDelegate.value
            // Each tab callback sits in its own replace group so its remembered slot stays fixed;
            // every start must be matched by an end, or later slots misalign.
            composer.startReplaceGroup(-1753934694)
            // The cached lambda is rebuilt only when a different navController instance arrives or
            // the slot is still Empty on first composition; mainStartRoute is captured when it is
            // built.
            val homeChanged = composer.changedInstance(navController)
            var onHome: Any? = composer.rememberedValue()
            if (homeChanged || onHome === Composer.Companion.Empty) {
                // Every tab, including Settings itself, goes through navigateMain with the same
                // mainStartRoute; only the tab name differs.
                onHome = { navigateMain(navController, mainStartRoute, "home") }
                composer.updateRememberedValue(onHome)
            }
            val onHomeClick = onHome as () -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(-1753932614)
            val liveChanged = composer.changedInstance(navController)
            var onLive: Any? = composer.rememberedValue()
            if (liveChanged || onLive === Composer.Companion.Empty) {
                onLive = { navigateMain(navController, mainStartRoute, "live") }
                composer.updateRememberedValue(onLive)
            }
            val onLiveClick = onLive as () -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(-1753930468)
            val sportsChanged = composer.changedInstance(navController)
            var onSports: Any? = composer.rememberedValue()
            if (sportsChanged || onSports === Composer.Companion.Empty) {
                onSports = { navigateMain(navController, mainStartRoute, "sports") }
                composer.updateRememberedValue(onSports)
            }
            val onSportsClick = onSports as () -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(-1753928326)
            val newsChanged = composer.changedInstance(navController)
            var onNews: Any? = composer.rememberedValue()
            if (newsChanged || onNews === Composer.Companion.Empty) {
                onNews = { navigateMain(navController, mainStartRoute, "news") }
                composer.updateRememberedValue(onNews)
            }
            val onNewsClick = onNews as () -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(-1753926180)
            val moviesChanged = composer.changedInstance(navController)
            var onMovies: Any? = composer.rememberedValue()
            if (moviesChanged || onMovies === Composer.Companion.Empty) {
                onMovies = { navigateMain(navController, mainStartRoute, "movies") }
                composer.updateRememberedValue(onMovies)
            }
            val onMoviesClick = onMovies as () -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(-1753924005)
            val showsChanged = composer.changedInstance(navController)
            var onShows: Any? = composer.rememberedValue()
            if (showsChanged || onShows === Composer.Companion.Empty) {
                onShows = { navigateMain(navController, mainStartRoute, "shows") }
                composer.updateRememberedValue(onShows)
            }
            val onShowsClick = onShows as () -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(-1753921762)
            val settingsChanged = composer.changedInstance(navController)
            var onSettings: Any? = composer.rememberedValue()
            if (settingsChanged || onSettings === Composer.Companion.Empty) {
                onSettings = { navigateMain(navController, mainStartRoute, "settings") }
                composer.updateRememberedValue(onSettings)
            }
            val onSettingsClick = onSettings as () -> Unit
            composer.endReplaceGroup()
            // The content lambda is remembered so the frame gets the same instance across
            // recompositions; it receives authRepository, navController and the auth state, but no
            // premium state.
            val content = rememberComposableLambda(
                -1869777468,
                true,
                AppNavGraphDestination19TvContent(authRepository, navController, isAuthenticatedDelegate),
                composer,
                54
            ) as (Composer, Int) -> Unit
            // Only the TV frame receives isPremium; the mobile frame below takes no premium flag.
            TvMainFrame(
                currentTab,
                isAuthenticated,
                isPremium,
                onHomeClick,
                onLiveClick,
                onSportsClick,
                onNewsClick,
                onMoviesClick,
                onShowsClick,
                onSettingsClick,
                content,
                composer,
                6,
                6,
            )
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(1463592948)
            val currentTab = MainTab.Settings
            // This branch reads no premium state, only the signed-in flag.
            val isAuthenticated = isAuthenticatedDelegate.value
            // Same caching rule as the TV branch: each callback is rebuilt only for a new
            // navController instance or an Empty slot.
            composer.startReplaceGroup(-1753898118)
            val homeChanged = composer.changedInstance(navController)
            var onHome: Any? = composer.rememberedValue()
            if (homeChanged || onHome === Composer.Companion.Empty) {
                onHome = { navigateMain(navController, mainStartRoute, "home") }
                composer.updateRememberedValue(onHome)
            }
            val onHomeClick = onHome as () -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(-1753896038)
            val liveChanged = composer.changedInstance(navController)
            var onLive: Any? = composer.rememberedValue()
            if (liveChanged || onLive === Composer.Companion.Empty) {
                onLive = { navigateMain(navController, mainStartRoute, "live") }
                composer.updateRememberedValue(onLive)
            }
            val onLiveClick = onLive as () -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(-1753893892)
            val sportsChanged = composer.changedInstance(navController)
            var onSports: Any? = composer.rememberedValue()
            if (sportsChanged || onSports === Composer.Companion.Empty) {
                onSports = { navigateMain(navController, mainStartRoute, "sports") }
                composer.updateRememberedValue(onSports)
            }
            val onSportsClick = onSports as () -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(-1753891750)
            val newsChanged = composer.changedInstance(navController)
            var onNews: Any? = composer.rememberedValue()
            if (newsChanged || onNews === Composer.Companion.Empty) {
                onNews = { navigateMain(navController, mainStartRoute, "news") }
                composer.updateRememberedValue(onNews)
            }
            val onNewsClick = onNews as () -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(-1753889604)
            val moviesChanged = composer.changedInstance(navController)
            var onMovies: Any? = composer.rememberedValue()
            if (moviesChanged || onMovies === Composer.Companion.Empty) {
                onMovies = { navigateMain(navController, mainStartRoute, "movies") }
                composer.updateRememberedValue(onMovies)
            }
            val onMoviesClick = onMovies as () -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(-1753887429)
            val showsChanged = composer.changedInstance(navController)
            var onShows: Any? = composer.rememberedValue()
            if (showsChanged || onShows === Composer.Companion.Empty) {
                onShows = { navigateMain(navController, mainStartRoute, "shows") }
                composer.updateRememberedValue(onShows)
            }
            val onShowsClick = onShows as () -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(-1753885186)
            val settingsChanged = composer.changedInstance(navController)
            var onSettings: Any? = composer.rememberedValue()
            if (settingsChanged || onSettings === Composer.Companion.Empty) {
                onSettings = { navigateMain(navController, mainStartRoute, "settings") }
                composer.updateRememberedValue(onSettings)
            }
            val onSettingsClick = onSettings as () -> Unit
            composer.endReplaceGroup()
            // Unlike the TV content, this lambda takes one extra leading parameter, which
            // MobileMainFrame supplies.
            val content = rememberComposableLambda(
                -1796060200,
                true,
                AppNavGraphDestination19MobileContent(authRepository, navController, isAuthenticatedDelegate),
                composer,
                54
            ) as (Any?, Composer, Int) -> Unit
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
                content,
                composer,
                805306374,
            )
            composer.endReplaceGroup()
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
