/*
 * Draws the season at one lazy list index as a SeasonPill, marking it selected only when a season
 * is chosen and its id matches this season's id.
 */
package com.cyreren.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.cyreren.app.data.show.SeasonDto

class SeasonRowContent(
  val items: List<SeasonDto>,
  val selectedSeason: SeasonDto?,
  val onSeasonClick: (SeasonDto) -> Unit,
) {
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
    val season = items[index]
    val isSelected = selectedSeason != null && season.id == selectedSeason.id
    SeasonPill(
      season = season,
      selected = isSelected,
      onClick = remember(onSeasonClick, season) { { onSeasonClick(season) } },
    )
  }
}
