/*
 * Requests 24 shows, orders the page's items with sortedForHomeLatest, and returns them.
 */
package com.cyreren.app.ui.screens

import com.cyreren.app.data.show.ShowDto
import com.cyreren.app.data.show.ShowsRepository
import com.cyreren.app.data.show.sortedForHomeLatest

internal suspend fun loadShows(showsRepository: ShowsRepository): List<ShowDto> {
  val showPage = showsRepository.loadShows(24).getOrNull()
  // A failed load or null items list yields an empty list.
  return showPage?.items?.sortedForHomeLatest() ?: emptyList<ShowDto>()
}
