/*
 * Does the same Settings wiring as the unpadded variant, but invoke accepts PaddingValues for call
 * sites that supply them. Logout clears the shared authentication flag and returns to home, and
 * back pops one entry.
 */
package com.cyreren.app.ui.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.cyreren.app.core.auth.AuthRepository
import com.cyreren.app.ui.screens.SettingsScreen

internal class AppNavGraphSettingsWithPadding(
    private val authRepository: AuthRepository,
    private val navController: NavHostController,
    private val isAuthenticated: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
        SettingsScreen(
            authRepository = authRepository,
            onLoggedOut = remember(navController) { {
                // Writing the shared MutableState recomposes every composable that reads the
                // authentication flag.
                isAuthenticated.value = false
                navController.navigate("home") {
                    // The inclusive pop drops the old home entry and anything above it, so only
                    // the freshly navigated home remains from that point up.
                    popUpTo("home") { inclusive = true }
                }
            } },
            onBack = remember(navController) { { navController.popBackStack() } },
        )
    }
}
