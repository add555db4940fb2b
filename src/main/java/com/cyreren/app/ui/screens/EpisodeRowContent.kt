/*
 * Draws the episode at one lazy list index as a TvEpisodeCard and passes the watch callback, which
 * takes an Int and a String, straight through.
 */
package com.cyreren.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cyreren.app.data.show.EpisodeDto

class EpisodeRowContent(
  val items: List<EpisodeDto>,
  val onWatchEpisode: (Int, String) -> Unit,
) {
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
    // The index must lie within items, or the list lookup throws.
    val episode = items[index]
    TvEpisodeCard(episode, onWatchEpisode)
  }
}
