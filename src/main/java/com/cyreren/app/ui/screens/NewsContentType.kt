/*
 * Turns a per-item content-type function into the per-index form the grid asks for, by reading
 * items[index].
 */
package com.cyreren.app.ui.screens

import com.cyreren.app.data.news.NewsItemDto

internal class NewsContentType(
    private val contentType: (NewsItemDto) -> Any?,
    private val items: List<NewsItemDto>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
