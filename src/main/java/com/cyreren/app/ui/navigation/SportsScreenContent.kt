/*
 * Wraps the sports tab's screen so that choosing a news item opens its article route by source and
 * external id, and choosing a video opens a highlight route by video id. The repositories and
 * controller are fixed at construction and passed to the screen on each composition.
 */
package com.cyreren.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

import com.cyreren.app.data.news.NewsRepository
import com.cyreren.app.data.sports.SportsRepository
import com.cyreren.app.ui.screens.SportsScreen

/**
 * Binds [SportsScreen] to its repositories and the navigation callbacks for the sports tab.
 */
internal class SportsScreenContent(
    private val sportsRepository: SportsRepository,
    private val newsRepository: NewsRepository,
    private val navController: NavHostController,
) {
    /**
     * As an operator, an instance is called like a composable function.
     */
    @Composable
    operator fun invoke() {
        SportsScreen(
            sportsRepository = sportsRepository,
            newsRepository = newsRepository,
            onNewsSelected = { news ->
                navController.navigate(Routes.newsArticle(news.source, news.externalId))
            },
            onVideoSelected = { video ->
                // Highlights without a video id are ignored.
                val videoId = video.videoId
                if (videoId != null) {
                    // Reading the id into a local lets the null check smart-cast it for the route.
                    navController.navigate(Routes.sportsHighlight(videoId))
                }
            },
        )
    }
}
