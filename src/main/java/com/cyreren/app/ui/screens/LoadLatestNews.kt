/*
 * Requests news with limit 10 and turns a failed result into an empty list.
 */
package com.cyreren.app.ui.screens

import com.cyreren.app.data.news.NewsItemDto
import com.cyreren.app.data.news.NewsRepository

internal suspend fun loadLatestNews(newsRepository: NewsRepository): List<NewsItemDto> = newsRepository.loadNews(limit = 10).getOrElse { emptyList() }
