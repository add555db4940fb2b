/*
 * Wraps the news screen as a callable composable that turns a tapped news item into navigation to
 * that item's article route, built from its source and external id.
 */
package com.cyreren.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.cyreren.app.data.news.NewsItemDto
import com.cyreren.app.data.news.NewsRepository
import com.cyreren.app.ui.screens.NewsScreen

internal class NewsScreenContent(
    private val newsRepository: NewsRepository,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke() {
        // Keyed on navController, so NewsScreen gets the same lambda instance across
        // recompositions until the controller changes.
        val onOpen = remember(navController) {
            { item: NewsItemDto ->
                navController.navigate(Routes.newsArticle(item.source, item.externalId))
            }
        }
        NewsScreen(
            newsRepository = newsRepository,
            onArticleClick = onOpen
        )
    }

}
