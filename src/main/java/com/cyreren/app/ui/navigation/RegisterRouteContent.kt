/*
 * Shows the registration screen and handles its two outcomes. On success it sets the shared auth
 * state to true and moves to the main start route. Going back to login only pops this destination,
 * so it returns to whatever entry lies below.
 */
package com.cyreren.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.cyreren.app.core.auth.AuthRepository
import com.cyreren.app.ui.screens.RegisterScreen

internal class RegisterRouteContent(
  private val authRepository: AuthRepository,
  private val navController: NavHostController,
  private val mainStartRoute: String,
  private val isAuthenticated: MutableState<Boolean>
) {
  @Composable
  operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
    RegisterScreen(
      repository = authRepository,
      onRegisterSuccess = {
      
          isAuthenticated.value = true

          navController.navigate(mainStartRoute) {
              // Popping up to register inclusive removes the registration entry and everything
              // above it, so pressing back on the main route does not reopen the form.
              popUpTo("register") { inclusive = true }
          }
        
      },
      onBackToLogin = {
      
          navController.popBackStack()
        
      },
    )
  }
}
