/*
 * Draws the lazy-list item at an index as a standings row from the shared list.
 */
package com.cyreren.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.cyreren.app.data.sports.SportsStandingRowDto

class StandingItemContent(
    private val items: List<Any?>
) {

    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The cast throws if the entry at index isn't a SportsStandingRowDto.
        val row = items[index] as SportsStandingRowDto

        StandingRow(row)
    }
}
