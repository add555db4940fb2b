/*
 * Click handler that passes the show's slug to onShowClick, or the show's id as text when slug is
 * null.
 */
package com.cyreren.app.ui.screens

import com.cyreren.app.data.show.ShowDto

internal class ShowClickAction(
    private val onShowClick: (String) -> Unit,
    private val show: ShowDto,
) : () -> Unit {
    override fun invoke() { onShowClick(show.slug ?: show.id.toString()) }
}
