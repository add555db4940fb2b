/*
 * Draws one top-scorer row in a lazy list, taking the item from the shared list and its stat label
 * from tableMode.
 */
package com.cyreren.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.cyreren.app.data.sports.SportsTopScorerDto

class TopScorerItemContent(
    private val items: List<Any?>,
    private val tableMode: MutableState<String>
) {

    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The cast throws if the entry isn't a SportsTopScorerDto.
        val scorer = items[index] as SportsTopScorerDto

        // Only the exact mode "goals" picks the goals label, and any other value shows the assists
        // label.
        TopScorerRow(
            scorer = scorer,
            index = index,
            statLabel = if (tableMode.value == "goals") "گل" else "پاس گل"
        )
    }
}
