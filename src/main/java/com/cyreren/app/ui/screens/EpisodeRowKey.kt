/*
 * Turns a list index into an item key by applying key to that episode.
 */
package com.cyreren.app.ui.screens

import com.cyreren.app.data.show.EpisodeDto

class EpisodeRowKey(
  val key: (EpisodeDto) -> Any,
  val items: List<EpisodeDto>,
) : (Int) -> Any {
  override fun invoke(index: Int): Any = key(items[index])
}
