/*
 * Login destination. It builds two remembered callbacks and hands them, with both auth
 * repositories, to LoginScreen, which decides when each fires. A successful login changes shared
 * sign-in state and resets navigation to the main start route.
 */
package com.cyreren.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.cyreren.app.core.auth.AuthRepository
import com.cyreren.app.data.auth.TvAuthRepository
import com.cyreren.app.ui.screens.LoginScreen

/**
 * The sign-in state is held by reference, so writing its value here changes what every other
 * holder of the same MutableState reads.
 */
internal class LoginRoute(
    private val authRepository: AuthRepository,
    private val tvAuthRepository: TvAuthRepository,
    private val navController: NavHostController,
    private val mainStartRoute: String,
    private val isAuthenticatedState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Rebuilt only for a new navController instance; the captured mainStartRoute and auth
        // state stay as they were when the lambda was built.
        val onLoginSuccessClick: () -> Unit = remember(navController) {
            // Marks the user as signed in and replaces the login screen with the main start route.
            {
                isAuthenticatedState.value = true
                navController.navigate(mainStartRoute) {
                    // The signed-in flag is set before navigating, and inclusive pops the login
                    // entry itself, so Back from the main route does not return to login.
                    popUpTo("login") { inclusive = true }
                }
            }
        }
        // Register is pushed on top of login without popping anything, so Back from register
        // returns to this screen.
        val onRegisterClick: () -> Unit = remember(navController) { { navController.navigate("register") } }
        // Positional call: the arguments must follow LoginScreen's parameter order. Both callbacks
        // have the type () -> Unit, so swapping them would still compile.
        LoginScreen(
            authRepository,
            tvAuthRepository,
            onLoginSuccessClick,
            onRegisterClick,
        )
    }
}
