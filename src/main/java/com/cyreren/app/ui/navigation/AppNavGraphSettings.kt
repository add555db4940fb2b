/*
 * Wraps SettingsScreen for the navigation graph. Logout clears the shared authentication flag and
 * resets navigation to home, and back pops one entry.
 */
package com.cyreren.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.cyreren.app.core.auth.AuthRepository
import com.cyreren.app.ui.screens.SettingsScreen

internal class AppNavGraphSettings(
    private val authRepository: AuthRepository,
    private val navController: NavHostController,
    private val isAuthenticated: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // Both callbacks are remembered keyed on navController, so they keep the same identity
        // across recompositions until the controller changes.
        SettingsScreen(
            authRepository = authRepository,
            onLoggedOut = remember(navController) { {
                isAuthenticated.value = false
                navController.navigate("home") {
                    // The inclusive pop removes the existing home entry and everything above it,
                    // so the new home replaces it instead of stacking a duplicate.
                    popUpTo("home") { inclusive = true }
                }
            } },
            onBack = remember(navController) { { navController.popBackStack() } },
        )
    }
}
