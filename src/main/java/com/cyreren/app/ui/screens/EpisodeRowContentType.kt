/*
 * Turns a list index into a content type by applying contentType to that episode.
 */
package com.cyreren.app.ui.screens

import com.cyreren.app.data.show.EpisodeDto

class EpisodeRowContentType(
  val contentType: (EpisodeDto) -> Any?,
  val items: List<EpisodeDto>,
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? = contentType(items[index])
}
