/*
 * Reads videoId from the navigation arguments and opens the highlight player for it, with back
 * popping the current entry off the back stack.
 */
package com.cyreren.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyreren.app.data.sports.SportsRepository
import com.cyreren.app.player.SportsHighlightPlayerScreen

internal class SportsHighlightRoute(private val sportsRepository: SportsRepository, private val navController: NavHostController) {
  @Composable
  operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
    // If the arguments or the key are missing, videoId becomes an empty string rather than null.
    val videoId: String = backStackEntry.arguments?.getString("videoId") ?: ""
    // Remembered per navController so the same callback survives recompositions.
    val onBack: () -> Unit = remember(navController) { 
      {
        navController.popBackStack()
      }
    }
    SportsHighlightPlayerScreen(videoId, sportsRepository, onBack)
  }
}
