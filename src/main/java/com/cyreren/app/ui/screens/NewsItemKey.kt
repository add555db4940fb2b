/*
 * Turns a per-item key function into the per-index form the grid asks for, by reading
 * items[index].
 */
package com.cyreren.app.ui.screens

import com.cyreren.app.data.news.NewsItemDto

internal class NewsItemKey(
    private val key: (NewsItemDto) -> Any?,
    private val items: List<NewsItemDto>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
