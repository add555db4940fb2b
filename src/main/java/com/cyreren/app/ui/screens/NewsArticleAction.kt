/*
 * Binds one news item to the article click callback as a no-argument action for its card.
 */
package com.cyreren.app.ui.screens

import com.cyreren.app.data.news.NewsItemDto

internal class NewsArticleAction(
    private val onArticleClick: (NewsItemDto) -> Unit,
    private val item: NewsItemDto,
) : () -> Unit {
    override fun invoke() = onArticleClick(item)
}
