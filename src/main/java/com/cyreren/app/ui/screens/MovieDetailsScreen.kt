/*
 * Loads one movie by slug or id and shows a loading spinner, an error panel with a retry action,
 * or the movie's details. MovieDetailsScreen owns the load state and runs the repository call in a
 * LaunchedEffect, and MovieDetailsContent only renders a loaded MovieDto. The detail layout
 * depends on isTelevisionDevice: a padded TV hero, or a status-bar-aware mobile hero. Both layouts
 * call onWatchMovie with the movie id and its display title.
 */
package com.cyreren.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyreren.app.core.device.isTelevisionDevice
import com.cyreren.app.data.movie.MovieDto
import com.cyreren.app.data.movie.MovieRepository
import com.cyreren.app.data.movie.displayDescription
import com.cyreren.app.data.movie.displayTitle
import com.cyreren.app.data.movie.posterImageUrl
import com.cyreren.app.ui.theme.persianHubIce
import com.cyreren.app.ui.theme.PersianHubPremiumGold

@Composable
fun MovieDetailsScreen(
    movieRepository: MovieRepository,
    slugOrId: String,
    onBack: () -> Unit,
    onWatchMovie: (movieId: Int, title: String) -> Unit,
) {
    // These four values survive recomposition; reloadKey exists only to restart the effect below
    // when its value changes.
    var loading by remember { mutableStateOf(true) }
    var error by remember { mutableStateOf<String?>(null) }
    var movie by remember { mutableStateOf<MovieDto?>(null) }
    var reloadKey by remember { mutableStateOf(0) }
    // The effect restarts, and the running load is cancelled, whenever slugOrId changes or
    // reloadKey is bumped.
    LaunchedEffect(slugOrId, reloadKey) {
        loading = true
        error = null
        // The error text is the throwable's message, or a fixed fallback when it is null. A
        // failure leaves any earlier movie in place, but the when below checks error first, so the
        // panel still wins.
        movieRepository.loadMovieDetails(slugOrId).onSuccess { movie = it }.onFailure {
            error = it.message ?: "فیلم دریافت نشد"
        }
        // This runs after either outcome, so the spinner never stays up once the call returns.
        loading = false
    }
    CatalogScreenSurface {
        // The branches are checked in order: loading, then error, then movie.
        when {
            loading -> CatalogCenterState { CircularProgressIndicator(color = PersianHubPremiumGold) }
            error != null -> CatalogCenterState {
                CatalogStatePanel(
                    title = "فیلم در دسترس نیست",
                    body = error.orEmpty(),
                    actionLabel = "تلاش دوباره",
                    onAction = { reloadKey += 1 },
                )
            }
            // The `!!` is needed because a delegated `by` property cannot be smart-cast, even
            // after the null check.
            movie != null -> MovieDetailsContent(movie = movie!!, onBack = onBack, onWatchMovie = onWatchMovie)
        }
    }
}
/**
 * Renders an already loaded movie. A case-insensitive "premium" accessType switches the action to
 * a preview label, but it still calls onWatchMovie.
 */
@Composable
private fun MovieDetailsContent(
    movie: MovieDto,
    onBack: () -> Unit,
    onWatchMovie: (movieId: Int, title: String) -> Unit,
) {
    val title = movie.displayTitle(true)
    val description = movie.displayDescription(true)
    // This flag picks the layout, and each branch builds its own scrolling Column.
    val tvLayout = isTelevisionDevice()
    if (tvLayout) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 38.dp, vertical = 24.dp),
        ) {
            TvDetailsHero(
                title = title,
                meta = movie.movieMetaLabel() ?: "فیلم",
                description = description,
                imageUrl = movie.posterImageUrl(),
                isPremium = movie.accessType.equals("premium", ignoreCase = true),
                primaryLabel = if (movie.accessType.equals("premium", ignoreCase = true)) "تماشای پیش\u200cنمایش" else "شروع تماشا",
                onBack = onBack,
                onPrimary = { onWatchMovie(movie.id, movie.displayTitle(true)) },
            )
        }
        // The early return keeps the mobile layout from also being emitted on a TV.
        return
    }
    // Only the mobile layout applies statusBarsPadding, so content clears the status bar.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        MobileDetailsHero(
            eyebrow = "فیلم",
            title = title,
            meta = movie.movieMetaLabel() ?: "فیلم",
            description = description,
            imageUrl = movie.posterImageUrl(),
            isPremium = movie.accessType.equals("premium", ignoreCase = true),
            actionLabel = if (movie.accessType.equals("premium", ignoreCase = true)) "تماشای پیش\u200cنمایش" else "شروع تماشا",
            onBack = onBack,
            onAction = { onWatchMovie(movie.id, movie.displayTitle(true)) },
        )
        // This trailing gap adds to the 16.dp spacedBy gap after the hero.
        Spacer(Modifier.height(16.dp))
    }
}
