/*
 * Builds the player destination by reading the channel id from the back stack entry. It passes
 * that id, with the watch repository, to PlayerScreen as live video. Both login navigation and
 * back use the shared controller.
 */
package com.cyreren.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.cyreren.app.data.watch.WatchRepository
import com.cyreren.app.player.PlayerScreen

internal class PlayerRouteContent(
  private val watchRepository: WatchRepository,
  private val navController: NavHostController
) {
  @Composable
  operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
    // A null arguments bundle gives 0, and getInt also returns 0 when the key is absent.
    val channelId = entry.arguments?.getInt("channelId") ?: 0
    val repository = watchRepository
    PlayerScreen(
      channelId,
      "video",
      "live",
      channelId,
      repository = repository,
      onNavigateToLogin = {
      
          navController.navigate("login") {
              // launchSingleTop stops repeated login requests from stacking duplicate login
              // entries while login is already on top.
              launchSingleTop = true
          }
        
      },
      onBack = {
        navController.popBackStack()
      },
    )
  }
}
