package com.cyreren.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.cyreren.app.data.show.ShowsRepository
import com.cyreren.app.data.watch.WatchRepository
import com.cyreren.app.player.PlayerScreen

internal class AppNavGraphDestination26(
    private val watchRepository: WatchRepository,
    private val showsRepository: ShowsRepository,
    private val navController: NavHostController,
) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        if (isTraceInProgress()) {
            traceEventStart(
                1822140504,
                changed,
                -1,
                "com.cyreren.app.ui.navigation.AppNavGraph.<anonymous>.<anonymous>.<anonymous> (AppNavGraph.kt:518)"
            )
        }
        // Missing arguments fall back to "" and 0 instead of failing; PlayerScreen receives those
        // defaults unchanged.
        val contentKind = backStackEntry.arguments?.getString("contentKind") ?: ""
        val contentType = backStackEntry.arguments?.getString("contentType") ?: ""
        val contentId = backStackEntry.arguments?.getInt("contentId") ?: 0
        // A blank title such as "  " becomes null, and a showId or seasonId of 0 or less becomes
        // null, so 0 means none.
        val titleArg = backStackEntry.arguments?.getString("title")?.takeIf { it.isNotBlank() }
        val showId = backStackEntry.arguments?.getInt("showId")?.takeIf { it > 0 }
        val seasonId = backStackEntry.arguments?.getInt("seasonId")?.takeIf { it > 0 }
        val watchRepository = this.watchRepository
        val showsRepository = this.showsRepository
        val navController = this.navController
        composer.startReplaceGroup(-1753812507)
        // Each callback is rebuilt only when a different navController instance arrives or its
        // slot is Empty.
        val episodeChanged = composer.changedInstance(navController)
        var onLoadEpisode: Any? = composer.rememberedValue()
        if (episodeChanged || onLoadEpisode === Composer.Companion.Empty) {
            // Replaces the current watch entry with the selected episode.
            onLoadEpisode = { nextContentId: Int, nextTitle: String?, nextShowId: Int, nextSeasonId: Int? ->
                navController.navigate(
                    Routes.episodeWatch(nextContentId, nextTitle, nextShowId, nextSeasonId),
                ) {
                    // This pattern must match the watch route string exactly as registered.
                    // Inclusive removes the current player entry, so each episode replaces the
                    // previous one, and Back skips past earlier episodes.
                    popUpTo(
                        "watch/{contentKind}/{contentType}/{contentId}?title={title}&showId={showId}&seasonId={seasonId}",
                    ) { inclusive = true }
                }
            }
            composer.updateRememberedValue(onLoadEpisode)
        }
        val onLoadEpisodeClick = onLoadEpisode as (Int, String?, Int, Int?) -> Unit
        composer.endReplaceGroup()
        composer.startReplaceGroup(-1753795424)
        val plansChanged = composer.changedInstance(navController)
        var onOpenPlans: Any? = composer.rememberedValue()
        if (plansChanged || onOpenPlans === Composer.Companion.Empty) {
            // The plans action leads to login; launchSingleTop prevents a second login entry when
            // login is already on top.
            onOpenPlans = {
                navController.navigate("login") {
                    launchSingleTop = true
                }
                Unit
            }
            composer.updateRememberedValue(onOpenPlans)
        }
        val onOpenPlansClick = onOpenPlans as () -> Unit
        composer.endReplaceGroup()
        composer.startReplaceGroup(-1753792451)
        val backChanged = composer.changedInstance(navController)
        var onBack: Any? = composer.rememberedValue()
        if (backChanged || onBack === Composer.Companion.Empty) {
            // The Boolean from popBackStack is dropped, and the trailing Unit keeps the lambda
            // typed as () -> Unit.
            onBack = {
                navController.popBackStack()
                Unit
            }
            composer.updateRememberedValue(onBack)
        }
        val onBackClick = onBack as () -> Unit
        composer.endReplaceGroup()
        PlayerScreen(
            null,
            contentKind,
            contentType,
            contentId,
            titleArg,
            watchRepository,
            showsRepository,
            showId,
            seasonId,
            onLoadEpisodeClick,
            onOpenPlansClick,
            onBackClick,
            composer,
            (WatchRepository.`$stable` shl 15) or (ShowsRepository.`$stable` shl 18),
            0,
            1,
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
