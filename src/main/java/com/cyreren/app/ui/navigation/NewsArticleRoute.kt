/*
 * Reads source and externalId from the navigation arguments and shows the article screen for them,
 * with a back action that pops the current entry off the back stack.
 */
package com.cyreren.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyreren.app.data.news.NewsRepository
import com.cyreren.app.ui.screens.NewsArticleScreen

internal class NewsArticleRoute(private val newsRepository: NewsRepository, private val navController: NavHostController) {
  @Composable
  operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
    // If the argument bundle or key is missing, the value becomes an empty string, which is passed
    // to NewsArticleScreen unchanged.
    val source: String = backStackEntry.arguments?.getString("source") ?: ""
    val externalId: String = backStackEntry.arguments?.getString("externalId") ?: ""
    val onBack: () -> Unit = remember(navController) { 
      {
        navController.popBackStack()
      }
    }
    NewsArticleScreen(newsRepository, source, externalId, onBack)
  }
}
