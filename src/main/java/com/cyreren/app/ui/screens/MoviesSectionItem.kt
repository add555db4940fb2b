/*
 * Lays out a horizontally scrolling row of poster cards for movie records inside a lazy list item.
 * MoviesSectionItem reads the current value of a mutable state holder and hands it to MovieRow, so
 * replacing that value recomposes the row. MovieRow maps each record to a CatalogPosterCard,
 * taking title, image, rating, premium flag and metadata from extension helpers, and reports
 * clicks as a string identifier.
 */
package com.cyreren.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cyreren.app.data.movie.MovieDto
import com.cyreren.app.data.movie.displayTitle
import com.cyreren.app.data.movie.posterImageUrl
import com.cyreren.app.data.movie.ratingValue
import com.cyreren.app.data.movie.releaseYearLabel
import com.cyreren.app.ui.components.CatalogPosterCard

@Composable
internal fun LazyItemScope.MoviesSectionItem(
    isTv: Boolean,
    onMovieClick: (String) -> Unit,
    movies: MutableState<List<MovieDto>>,
) {
    MovieRow(movies = movies.value, onMovieClick = onMovieClick, isTv = isTv)
}

@Composable
internal fun MovieRow(movies: List<MovieDto>, onMovieClick: (String) -> Unit, isTv: Boolean) {
    LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        // Keying by id keeps each card tied to its movie when the list changes; ids must be unique
        // within the list, since LazyRow rejects duplicate keys.
        items(movies, key = { it.id }) { movie ->
            CatalogPosterCard(
                title = movie.displayTitle(true),
                imageUrl = movie.posterImageUrl(),
                // Falls back to the numeric id when the movie has no slug.
                onClick = { onMovieClick(movie.slug ?: movie.id.toString()) },
                modifier = Modifier.width(if (isTv) 112.dp else 116.dp),
                rating = movie.ratingValue(),
                isPremium = movie.accessType.equals("premium", ignoreCase = true),
                metadata1 = movie.releaseYearLabel(),
                metadata2 = movie.genres?.firstOrNull(),
            )
        }
    }
}
