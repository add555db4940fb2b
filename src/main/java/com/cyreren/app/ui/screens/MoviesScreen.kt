/*
 * Shows a paged, filterable movie catalog: the screen holds every piece of list and filter state
 * in remembered Compose state, and one LaunchedEffect keyed on the filters reloads the first page
 * whenever any of them changes. Filter callbacks change a value and bump reloadKey, while loadMore
 * appends later pages in the screen's coroutine scope, reading the same state. Page results flow
 * through MovieListPage.hasMore to decide whether the load-more footer stays in the grid. The
 * remaining composables and helpers draw the shared background, header, centered states and
 * metadata labels.
 */
package com.cyreren.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyreren.app.core.device.isTelevisionDevice
import com.cyreren.app.data.movie.MovieDto
import com.cyreren.app.data.movie.MovieFiltersDto
import com.cyreren.app.data.movie.MovieListPage
import com.cyreren.app.data.movie.MovieRepository
import com.cyreren.app.data.movie.releaseYearLabel
import com.cyreren.app.ui.components.CatalogFilterBar
import com.cyreren.app.ui.components.CatalogFilterGroup
import com.cyreren.app.ui.components.CatalogFilterOption
import com.cyreren.app.ui.theme.PersianHubBackground
import com.cyreren.app.ui.theme.PersianHubBackgroundDeep
import com.cyreren.app.ui.theme.PersianHubPremiumGold
import androidx.compose.material3.CircularProgressIndicator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * Used as the limit for both the first page and each appended page; the hasMore fallback compares
 * a page's item count against its limit.
 */
private const val MoviesPageSize = 20

@Composable
fun MoviesScreen(
    movieRepository: MovieRepository,
    onMovieClick: (String) -> Unit
) {
    val televisionDevice = isTelevisionDevice()
    val scope = rememberCoroutineScope()
    // Starts true so the spinner shows on first composition, before the effect has begun its
    // request.
    val loading = remember { mutableStateOf(true) }
    val loadingMore = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val movies = remember { mutableStateOf<List<MovieDto>>(emptyList()) }
    val hasMore = remember { mutableStateOf(false) }
    // Bumped by every filter callback, so choosing the same option again or resubmitting the same
    // search still restarts the load, because the counter changes even when the filter value does
    // not.
    val reloadKey = remember { mutableStateOf(0) }
    // Holds the text as typed; only appliedSearch feeds the request, so typing alone never
    // triggers a reload.
    val searchInput = remember { mutableStateOf("") }
    val appliedSearch = remember { mutableStateOf("") }
    val sortOption = remember { mutableStateOf(MovieSortLatest) }
    val availabilityFilter = remember { mutableStateOf(MovieAvailabilityAll) }
    val genreFilter = remember { mutableStateOf("") }
    val yearFilter = remember { mutableStateOf("") }
    // Keeps its default value until the filter lookup succeeds; the genre and year pickers are
    // built from it on each recomposition.
    val filterOptions = remember { mutableStateOf(MovieFiltersDto()) }

    // Runs once while the screen stays composed; a failure is ignored and the defaults remain.
    LaunchedEffect(Unit) {
        movieRepository.loadMovieFilters().onSuccess { filters ->
            filterOptions.value = filters
        }
    }

    LaunchedEffect(
        reloadKey.value,
        appliedSearch.value,
        sortOption.value,
        availabilityFilter.value,
        genreFilter.value,
        yearFilter.value
    ) {
        // The old list is cleared so results for the previous filters never show under the new
        // ones, and paging restarts at offset 0.
        // A next page still in flight is cancelled too, so it never lands in the new list.
        scope.coroutineContext.cancelChildren()
        // A cancelled loadMore never reaches its own reset of loadingMore, so it is cleared here;
        // otherwise the guard in loadMore would block every later page.
        loadingMore.value = false
        loading.value = true
        error.value = null
        movies.value = emptyList()
        // Blank search and genre become null and a non-numeric year becomes null, so an empty
        // picker value means no filter.
        movieRepository.loadMovies(
            limit = MoviesPageSize,
            offset = 0,
            search = appliedSearch.value.ifBlank { null },
            genre = genreFilter.value.ifBlank { null },
            year = yearFilter.value.toIntOrNull(),
            availability = availabilityFilter.value,
            sort = sortOption.value
        ).onSuccess { page ->
            movies.value = page.items
            // With a reported total of 45 and 20 items, more remain; without a total, a full page
            // of 20 at limit 20 implies more.
            hasMore.value = page.hasMore(page.items.size)
        }.onFailure { throwable ->
            error.value = throwable.message ?: "Failed to load movies"
        }
        // Reached after success or failure, so the spinner always clears once the request returns.
        loading.value = false
    }

    CatalogScreenSurface {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .padding(
                    horizontal = if (televisionDevice) 8.dp else 16.dp,
                    vertical = if (televisionDevice) 4.dp else 14.dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            CatalogHeader(
                title = "فیلم‌ها",
                subtitle = "تازه‌ترین فیلم‌های پرشین‌هاب‌وان"
            )

            Spacer(Modifier.height(if (televisionDevice) 8.dp else 14.dp))

            // Each callback writes its value and bumps reloadKey in the same step, so both effect
            // keys change together and the list reloads once.
            CatalogFilterBar(
                searchQuery = searchInput.value,
                onSearchQueryChange = { searchInput.value = it },
                onSearchSubmit = {
                    appliedSearch.value = searchInput.value.trim()
                    reloadKey.value += 1
                },
                sortBy = sortOption.value,
                sortOptions = MovieSortOptions,
                onSortChange = {
                    sortOption.value = it
                    reloadKey.value += 1
                },
                selectedFilterValue = availabilityFilter.value,
                filterOptions = MovieAvailabilityOptions,
                onFilterChange = {
                    availabilityFilter.value = it
                    reloadKey.value += 1
                },
                searchLabel = "جستجوی فیلم",
                hasActiveFilters = appliedSearch.value.isNotBlank() || sortOption.value != MovieSortLatest || availabilityFilter.value != MovieAvailabilityAll || genreFilter.value.isNotBlank() || yearFilter.value.isNotBlank(),
                onReset = {
                    searchInput.value = ""
                    appliedSearch.value = ""
                    sortOption.value = MovieSortLatest
                    availabilityFilter.value = MovieAvailabilityAll
                    genreFilter.value = ""
                    yearFilter.value = ""
                    reloadKey.value += 1
                },
                filterGroups = listOf(
                    CatalogFilterGroup(
                        label = "ژانر",
                        value = genreFilter.value,
                        options = listOf(CatalogFilterOption("", "همه ژانرها")) + filterOptions.value.genres.map {
                            // Genre options use the same string as both value and label, and the
                            // leading empty-value option stands for all genres.
                            CatalogFilterOption(it.value, it.value)
                        },
                        onValueChange = {
                            genreFilter.value = it
                            reloadKey.value += 1
                        }
                    ),
                    CatalogFilterGroup(
                        label = "سال",
                        value = yearFilter.value,
                        options = listOf(CatalogFilterOption("", "همه سال‌ها")) + filterOptions.value.years.map {
                            // Years are turned into strings to match yearFilter, which is parsed
                            // back with toIntOrNull when the request is built.
                            CatalogFilterOption(it.value.toString(), it.value.toString())
                        },
                        onValueChange = {
                            yearFilter.value = it
                            reloadKey.value += 1
                        }
                    )
                )
            )

            Spacer(Modifier.height(if (televisionDevice) 10.dp else 18.dp))

            // The order matters: loading wins over everything, and an error only replaces the
            // content when no movies are held, so a failed next page leaves the existing grid
            // visible.
            when {
                loading.value -> CatalogCenterState {
                    CircularProgressIndicator(color = PersianHubPremiumGold)
                }

                error.value != null && movies.value.isEmpty() -> CatalogCenterState {
                    MoviesScreenErrorContent(error, reloadKey)
                }

                movies.value.isEmpty() -> CatalogCenterState {
                    MoviesScreenRefreshContent(reloadKey)
                }

                else -> LazyVerticalGrid(
                    columns = GridCells.Adaptive(if (televisionDevice) 104.dp else 142.dp),
                    verticalArrangement = Arrangement.spacedBy(if (televisionDevice) 12.dp else 18.dp),
                    horizontalArrangement = Arrangement.spacedBy(if (televisionDevice) 10.dp else 14.dp)
                ) {
                    moviesScreenGridItems(movies.value) { movie -> MovieClickHandler(onMovieClick, movie)() }
                    // The footer stays while more pages exist or one is still loading, and it
                    // spans the full row through maxLineSpan.
                    if (hasMore.value || loadingMore.value) {
                        item(span = { GridItemSpan(maxLineSpan) }) {
                            MoviesLoadMoreItem(
                                scope = scope,
                                movieRepository = movieRepository,
                                loadingMore = loadingMore,
                                loading = loading,
                                hasMore = hasMore,
                                movies = movies,
                                appliedSearch = appliedSearch,
                                genre = genreFilter,
                                year = yearFilter,
                                availability = availabilityFilter,
                                sortBy = sortOption,
                                error = error
                            )
                        }
                    }
                }
            }
        }
    }
}

// Uses the reported total when present; otherwise a full page means more may follow.
private fun MovieListPage.hasMore(currentCount: Int): Boolean {
    // With total 45, after pages of 20, 20 and 5 the counts 20, 40 and 45 give true, true, false;
    // with no total, a page of 12 at limit 20 ends paging.
    return if (total != null) {
        currentCount < total
    } else {
        items.size >= limit
    }
}

/**
 * Appends the next page to movies using the current filters; it does nothing while a first page or
 * another page is loading, or when no more pages are expected.
 */
internal fun loadMore(
    scope: CoroutineScope,
    loading: androidx.compose.runtime.MutableState<Boolean>,
    loadingMore: androidx.compose.runtime.MutableState<Boolean>,
    hasMore: androidx.compose.runtime.MutableState<Boolean>,
    repository: MovieRepository,
    movies: androidx.compose.runtime.MutableState<List<MovieDto>>,
    appliedSearch: androidx.compose.runtime.MutableState<String>,
    genre: androidx.compose.runtime.MutableState<String>,
    year: androidx.compose.runtime.MutableState<String>,
    availability: androidx.compose.runtime.MutableState<String>,
    sort: androidx.compose.runtime.MutableState<String>,
    error: androidx.compose.runtime.MutableState<String?>
) {
    if (loading.value || loadingMore.value || !hasMore.value) return
    // Set before launching, so a second call made before the coroutine starts returns at the guard
    // instead of requesting the same offset twice.
    loadingMore.value = true
    scope.launch {
        // Filters are read from state at launch time and the offset is the number of movies
        // already held, so after one page of 20 the next request asks for offset 20.
        // The repository returns a cancellation as a failure; ensureActive drops that page.
        repository.loadMovies(
            limit = MoviesPageSize,
            offset = movies.value.size,
            search = appliedSearch.value.ifBlank { null },
            genre = genre.value.ifBlank { null },
            year = year.value.toIntOrNull(),
            availability = availability.value,
            sort = sort.value
        ).also { ensureActive() }.onSuccess { page ->
            movies.value = (movies.value + page.items).distinctBy { it.id }
            // Passes the merged size, so with total 45 the list holding 45 after three pages ends
            // paging.
            hasMore.value = page.hasMore(movies.value.size)
            // A successful page clears an earlier load-more error.
            error.value = null
        }.onFailure { throwable ->
            error.value = throwable.message ?: "Failed to load more movies"
        }
        // Runs after success or failure; when the job was cancelled, ensureActive throws first and
        // the first-page effect performs this reset instead.
        loadingMore.value = false
    }
}

@Composable
fun CatalogScreenSurface(content: @Composable () -> Unit) {
    // Fills the screen with a vertical gradient running from the deep background through the
    // normal background to the theme background, and places content at the top start.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    colors = listOf(
                        PersianHubBackgroundDeep,
                        PersianHubBackground,
                        MaterialTheme.colorScheme.background
                    )
                )
            ),
        contentAlignment = Alignment.TopStart
    ) {
        content()
    }
}

@Composable
fun CatalogHeader(title: String, subtitle: String) {
    // Both lines fill the width and align right; the title is capped at one line.
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(
            text = title,
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.onBackground,
            fontWeight = FontWeight.Black,
            textAlign = TextAlign.Right,
            maxLines = 1,
            style = MaterialTheme.typography.headlineSmall
        )
        Text(
            text = subtitle,
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Right,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

@Composable
fun CatalogCenterState(content: @Composable () -> Unit) {
    // Fills the remaining space and centers its single child, used for the spinner, the error and
    // the empty state.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        content()
    }
}

/**
 * Shows a title, a body text and one button; onAction is passed to the button unchanged.
 */
@Composable
fun CatalogStatePanel(title: String, body: String, actionLabel: String, onAction: () -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = MaterialTheme.shapes.large,
        color = MaterialTheme.colorScheme.surface.copy(alpha = 0.94f),
        shadowElevation = 0.dp
    ) {
        Column(
            modifier = Modifier.padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Black,
                style = MaterialTheme.typography.titleMedium
            )
            Text(
                text = body,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
            Button(
                onClick = onAction,
                colors = ButtonDefaults.buttonColors(
                    containerColor = PersianHubPremiumGold,
                    contentColor = PersianHubBackgroundDeep
                )
            ) {
                CatalogStateActionLabel(actionLabel)
            }
        }
    }
}

/**
 * Joins the release year, the duration in minutes and the first genre with a bullet, skipping null
 * or blank parts; a movie with only a year of 2020 yields just that year, and one with none of
 * them yields null.
 */
fun MovieDto.movieMetaLabel(): String? {
    return listOfNotNull(
        releaseYearLabel(),
        duration?.let { "$it دقیقه" },
        genres?.firstOrNull()
    ).filter { it.isNotBlank() }
        .joinToString(" • ")
        .ifBlank { null }
}

/**
 * Must match the key of the first sort option below, because hasActiveFilters and reset compare
 * against it.
 */
private const val MovieSortLatest = "latest"

/**
 * Must match the key of the first availability option, for the same comparisons in
 * hasActiveFilters and reset.
 */
private const val MovieAvailabilityAll = "all"

/**
 * The value of each option is what goes to the repository as sort, and the label is what the
 * filter bar shows.
 */
private val MovieSortOptions = listOf(
    CatalogFilterOption("latest", "تازه اضافه‌شده"),
    CatalogFilterOption("newest_release", "جدیدترین انتشار"),
    CatalogFilterOption("top_rated", "بالاترین امتیاز"),
    CatalogFilterOption("popular", "محبوب‌ترین")
)

/**
 * The value of each option is sent as availability, and the first entry is the default that reset
 * restores.
 */
private val MovieAvailabilityOptions = listOf(
    CatalogFilterOption("all", "همه"),
    CatalogFilterOption("streamable", "قابل پخش"),
    CatalogFilterOption("processing", "در حال آماده‌سازی"),
    CatalogFilterOption("no_stream", "بدون پخش")
)
