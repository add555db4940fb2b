package com.cyreren.app.ui.screens

import com.cyreren.app.data.movie.MovieDto

/**
 * Click callback bound to one movie, reporting its key as a string.
 */
internal class MovieClickHandler(
    private val onMovieClick: (String) -> Unit,
    private val movie: MovieDto
) : (() -> Unit) {

    override fun invoke() {
        // Prefer the slug, fall back to the numeric id
        val stableKey = movie.slug ?: movie.id.toString()
        onMovieClick(stableKey)
    }
}
