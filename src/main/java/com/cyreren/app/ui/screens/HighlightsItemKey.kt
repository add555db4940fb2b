/*
 * Turns a per-highlight key function into the per-index form the grid asks for, by reading
 * items[index].
 */
package com.cyreren.app.ui.screens

import com.cyreren.app.data.sports.SportsHighlightDto

internal class HighlightsItemKey(
    private val key: (SportsHighlightDto) -> Any?,
    private val items: List<SportsHighlightDto>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
