/*
 * Shows the splash screen and gives it two outcome callbacks. Both set the shared isAuthenticated
 * flag and navigate to the main start route, popping splash inclusively so the start route
 * replaces it and back cannot return to splash. The callbacks differ only in the flag value they
 * write.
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
import com.cyreren.app.ui.screens.SplashScreen

internal class SplashRoute(private val authRepository: AuthRepository, private val tvAuthRepository: TvAuthRepository, private val navController: NavHostController, private val mainStartRoute: String, private val isAuthenticated: MutableState<Boolean>) {
  @Composable
  operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
    // remember is keyed only on navController. isAuthenticated and mainStartRoute are captured
    // from this instance, so a new controller yields fresh callbacks, but changes to the other
    // values do not.
    val onAuthenticated: () -> Unit = remember(navController) { 
      {
        isAuthenticated.value = true
        navController.navigate(mainStartRoute) {
          popUpTo("splash") {
            inclusive = true
          }
        }
      }
    }
    val onNotAuthenticated: () -> Unit = remember(navController) { 
      {
        isAuthenticated.value = false
        navController.navigate(mainStartRoute) {
          popUpTo("splash") {
            inclusive = true
          }
        }
      }
    }
    SplashScreen(authRepository, tvAuthRepository, onAuthenticated, onNotAuthenticated)
  }
}
