/*
 * Turns a per-highlight content-type function into the per-index form the grid asks for, by
 * reading items[index].
 */
package com.cyreren.app.ui.screens

import com.cyreren.app.data.sports.SportsHighlightDto

internal class HighlightsContentType(
    private val contentType: (SportsHighlightDto) -> Any?,
    private val items: List<SportsHighlightDto>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
