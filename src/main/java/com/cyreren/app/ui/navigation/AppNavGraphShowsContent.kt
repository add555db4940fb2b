/*
 * Shows the list of shows through ShowsScreen and turns a tapped show's slugOrId into navigation
 * to that show's details route on the shared NavHostController.
 */
package com.cyreren.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

import com.cyreren.app.data.show.ShowsRepository
import com.cyreren.app.ui.screens.ShowsScreen

internal class AppNavGraphShowsContent(
    private val showsRepository: ShowsRepository,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke() {
        ShowsScreen(
            showsRepository = showsRepository,
            onShowClick = { slugOrId -> navController.navigate(Routes.showDetails(slugOrId)) },
        )
    }
}
