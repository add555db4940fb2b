/*
 * Requests 12 movies with sort "latest" and returns that page's items.
 */
package com.cyreren.app.ui.screens

import com.cyreren.app.data.movie.MovieDto
import com.cyreren.app.data.movie.MovieRepository

internal suspend fun loadMovies(movieRepository: MovieRepository): List<MovieDto> {
  val moviePage = movieRepository.loadMovies(12, sort = "latest").getOrNull()
  // A failed load leaves moviePage null, which gives an empty list.
  return moviePage?.items ?: emptyList<MovieDto>()
}
