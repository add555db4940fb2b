/*
 * Draws the footer cell of the movie grid: a spinner while loadingMore is true, otherwise a button
 * that asks for more movies. Every piece of catalog state arrives as a MutableState held by the
 * caller. The holders are handed unchanged to loadMore, together with the coroutine scope and
 * repository. This composable keeps no state of its own, and the loadingMore flag alone decides
 * which child appears.
 */
package com.cyreren.app.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.cyreren.app.data.movie.MovieDto
import com.cyreren.app.data.movie.MovieRepository
import com.cyreren.app.ui.theme.PersianHubBackgroundDeep
import com.cyreren.app.ui.theme.PersianHubPremiumGold

import kotlinx.coroutines.CoroutineScope

@Composable
internal fun LazyGridItemScope.MoviesLoadMoreItem(
    scope: CoroutineScope,
    movieRepository: MovieRepository,
    loadingMore: MutableState<Boolean>,
    loading: MutableState<Boolean>,
    hasMore: MutableState<Boolean>,
    movies: MutableState<List<MovieDto>>,
    appliedSearch: MutableState<String>,
    genre: MutableState<String>,
    year: MutableState<String>,
    availability: MutableState<String>,
    sortBy: MutableState<String>,
    error: MutableState<String?>
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp),
        contentAlignment = Alignment.Center
    ) {
        // Reading loadingMore.value here subscribes this composable to that holder, so any change
        // to the flag swaps the spinner and the button on the next recomposition.
        if (loadingMore.value) {
            CircularProgressIndicator(color = PersianHubPremiumGold)
        } else {
            // The button shows whatever hasMore or loading hold, because neither is checked here.
            // A click only forwards those holders to loadMore.
            Button(
                onClick = {
                    loadMore(
                        scope = scope,
                        loading = loading,
                        loadingMore = loadingMore,
                        hasMore = hasMore,
                        repository = movieRepository,
                        movies = movies,
                        appliedSearch = appliedSearch,
                        genre = genre,
                        year = year,
                        availability = availability,
                        sort = sortBy,
                        error = error
                    )
                },
                colors = ButtonDefaults.buttonColors(
                    containerColor = PersianHubPremiumGold,
                    contentColor = PersianHubBackgroundDeep
                )
            ) {
                Text("بارگذاری بیشتر")
            }
        }
    }
}
