/*
 * On each emission, sets the shared authenticated flag and navigates to the main start route,
 * popping splash and any entries above it off the back stack.
 */
package com.cyreren.app.ui.navigation

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.FlowCollector

internal class MainRouteCollector(private val navController: NavHostController, private val mainStartRoute: String, private val isAuthenticated: MutableState<Boolean>) : FlowCollector<Unit> {
  override suspend fun emit(value: Unit) {
    isAuthenticated.value = true
    navController.navigate(mainStartRoute) {
      // This avoids adding a second start-route entry when that route is already on top.
      launchSingleTop = true
      popUpTo("splash") {
        inclusive = true
      }
    }
  }
}
