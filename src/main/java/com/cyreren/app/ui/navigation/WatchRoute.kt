/*
 * Player destination. It reads the content kind, type, id, title and the show and season ids from
 * the back-stack entry's arguments, normalises missing or empty values, and hands them with the
 * watch and shows repositories to PlayerScreen. PlayerScreen also gets three remembered callbacks:
 * loading another episode replaces the current player entry, the plans action opens login, and
 * back pops the stack.
 */
package com.cyreren.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyreren.app.data.show.ShowsRepository
import com.cyreren.app.data.watch.WatchRepository
import com.cyreren.app.player.PlayerScreen

internal class WatchRoute(
    private val watchRepository: WatchRepository,
    private val showsRepository: ShowsRepository,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Missing arguments fall back to "" and 0 instead of failing; PlayerScreen receives those
        // defaults unchanged.
        val contentKind = backStackEntry.arguments?.getString("contentKind") ?: ""
        val contentType = backStackEntry.arguments?.getString("contentType") ?: ""
        // Bundle.getInt returns 0 for an absent key, so this elvis fallback applies only when
        // arguments itself is null.
        val contentId = backStackEntry.arguments?.getInt("contentId") ?: 0
        // A blank title such as "  " becomes null, and a showId or seasonId of 0 or less becomes
        // null, so 0 means none.
        val titleArg = backStackEntry.arguments?.getString("title")?.takeIf { it.isNotBlank() }
        // Example: a showId of 42 stays 42, while an absent key gives 0 from getInt and then null.
        val showId = backStackEntry.arguments?.getInt("showId")?.takeIf { it > 0 }
        val seasonId = backStackEntry.arguments?.getInt("seasonId")?.takeIf { it > 0 }
        // Each callback is rebuilt only when a different navController instance arrives.
        val onLoadEpisodeClick: (Int, String?, Int, Int?) -> Unit = remember(navController) {
            // Replaces the current watch entry with the selected episode.
            { nextContentId: Int, nextTitle: String?, nextShowId: Int, nextSeasonId: Int? ->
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
        }
        // The plans action leads to login; launchSingleTop prevents a second login entry when
        // login is already on top.
        val onOpenPlansClick: () -> Unit = remember(navController) {
            {
                navController.navigate("login") {
                    launchSingleTop = true
                }
            }
        }
        // The Boolean from popBackStack is dropped.
        val onBackClick: () -> Unit = remember(navController) { { navController.popBackStack() } }
        // Positional call: the leading null and both Int? ids must line up with PlayerScreen's
        // parameters. showId and seasonId share a type, so swapping them would compile.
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
        )
    }
}
