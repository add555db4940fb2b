/*
 * Renders one season chip in a lazy list by looking up the season at the given index and drawing
 * it as a pill-shaped button. Its colours turn gold when its id matches the shared selected-season
 * state, and a click writes the season into that same state, so chips reading it recompose and the
 * highlight moves.
 */
package com.cyreren.app.player

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

import com.cyreren.app.data.show.SeasonDto
import com.cyreren.app.ui.theme.PersianHubBackgroundDeep
import com.cyreren.app.ui.theme.PersianHubOutline
import com.cyreren.app.ui.theme.PersianHubPremiumGold
import com.cyreren.app.ui.theme.PersianHubSurfaceHigh

// Season chip; the currently selected season is highlighted in gold.
class SeasonButtonItem(
    private val items: List<SeasonDto>,
    private val selectedSeason: MutableState<SeasonDto?>,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // The index must lie within items, or the list lookup throws.
        val season = items[index]
        val selected = selectedSeason.value
        // Matching by id means a different SeasonDto instance with the same id still counts as
        // current, and a null selection highlights no chip.
        val isCurrent = selected != null && season.id == selected.id
        // Keyed on the state and season, so Button receives the same lambda across recompositions
        // until either changes.
        val onClick = remember(selectedSeason, season) { { selectedSeason.value = season } }

        // A 999.dp corner radius is larger than half of any chip height, so the ends are fully
        // rounded.
        Button(
            onClick = onClick,
            shape = RoundedCornerShape(999.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = if (isCurrent) PersianHubPremiumGold else PersianHubSurfaceHigh,
                contentColor = if (isCurrent) PersianHubBackgroundDeep else MaterialTheme.colorScheme.onSurface,
            ),
            border = BorderStroke(
                1.dp,
                if (isCurrent) PersianHubPremiumGold else PersianHubOutline,
            ),
            content = { SeasonLabel(season) },
        )
    }
}
