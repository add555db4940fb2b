/*
 * Binds one highlight to a click callback, so its card gets a no-argument action that passes that
 * highlight.
 */
package com.cyreren.app.ui.screens

import com.cyreren.app.data.sports.SportsHighlightDto

internal class HighlightClickAction(
    private val onHighlightClick: (SportsHighlightDto) -> Unit,
    private val item: SportsHighlightDto,
) : () -> Unit {
    override fun invoke() = onHighlightClick(item)
}
