/*
 * Variant of the shows list destination whose invoke takes PaddingValues from its caller; like the
 * unpadded one, it renders ShowsScreen with the repository and navigates to a show's details route
 * when a show is tapped.
 */
package com.cyreren.app.ui.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

import com.cyreren.app.data.show.ShowsRepository
import com.cyreren.app.ui.screens.ShowsScreen

internal class AppNavGraphShowsPaddedContent(
    private val showsRepository: ShowsRepository,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
            ShowsScreen(
                showsRepository = showsRepository,
                onShowClick = { slugOrId -> navController.navigate(Routes.showDetails(slugOrId)) },
            )
    }
}
