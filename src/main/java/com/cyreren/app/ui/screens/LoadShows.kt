package com.cyreren.app.ui.screens

import com.cyreren.app.data.show.ShowDto
import com.cyreren.app.data.show.ShowsRepository

internal suspend fun loadShows(showsRepository: ShowsRepository): List<ShowDto> {
  // getOrNull drops the error, so a failed load and a missing page both give an empty list.
  val showPage = showsRepository.loadShows(24, tag = "home_latest").getOrNull()
  return showPage?.items ?: emptyList<ShowDto>()
}
