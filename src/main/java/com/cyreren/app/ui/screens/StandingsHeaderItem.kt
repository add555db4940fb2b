/*
 * Draws the standings header as a lazy-list item, titled after the selected competition.
 */
package com.cyreren.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.cyreren.app.data.sports.SportsCompetitionDto

internal class StandingsHeaderItem(
    private val selected: MutableState<SportsCompetitionDto?>
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        // Reading selected.value during composition makes the header recompose when the selection
        // changes, and a null selection falls back to a fixed title.
        val leagueName =
            selected.value?.title ?: "جدول لیگ"

        StandingsHeader(leagueName)
    }
}
