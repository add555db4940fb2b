/*
 * Adapts a no-argument composable to a call that receives scaffold padding, then renders that
 * composable.
 */
package com.cyreren.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.PaddingValues

internal class HomeScaffoldContent(
  private val homeContent: @Composable () -> Unit
) {
  @Composable
  operator fun invoke(padding: PaddingValues) {
    homeContent()
  }
}
