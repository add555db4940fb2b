/*
 * Adds one poster card per movie to a lazy grid, mapping each MovieDto's title, poster, access
 * type, rating, year and first genre onto CatalogPosterCard and passing taps to the caller.
 */
package com.cyreren.app.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.remember
import com.cyreren.app.data.movie.MovieDto
import com.cyreren.app.data.movie.displayTitle
import com.cyreren.app.data.movie.posterImageUrl
import com.cyreren.app.data.movie.ratingValue
import com.cyreren.app.data.movie.releaseYearLabel
import com.cyreren.app.ui.components.CatalogPosterCard

internal fun LazyGridScope.moviesScreenGridItems(
    items: List<MovieDto>,
    onMovieClick: (MovieDto) -> Unit,
) {
    items(items) { movie ->
        val title = movie.displayTitle(true)
        val posterUrl = movie.posterImageUrl()
        // Case-insensitive match, so "Premium" also marks the card premium.
        val isLocked = movie.accessType.equals("premium", ignoreCase = true)
        val ratingValue = movie.ratingValue()
        val year = movie.releaseYearLabel()
        // A null or empty genre list leaves metadata2 null.
        val genreLabel = movie.genres?.firstOrNull()
        // Keyed on onMovieClick and movie, so recompositions reuse the same click lambda.
        val onClick = remember(onMovieClick, movie) { { onMovieClick(movie) } }

        CatalogPosterCard(
            title = title,
            imageUrl = posterUrl,
            isPremium = isLocked,
            onClick = onClick,
            rating = ratingValue,
            metadata1 = year,
            metadata2 = genreLabel
        )
    }
}
