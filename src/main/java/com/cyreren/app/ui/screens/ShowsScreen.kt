/*
 * Shows a searchable, filterable grid of TV shows. It fetches up to 1000 shows in one request,
 * then filters, sorts and pages them on the device. ShowsScreen keeps the typed query, the applied
 * query, the sort key, the decade and genre filters and a visible count as remembered state. Any
 * change to the filters recomputes the list and sets the visible count back to one page. Raising
 * the reload key reruns the fetch.
 */
package com.cyreren.app.ui.screens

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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cyreren.app.core.device.isTelevisionDevice
import com.cyreren.app.data.show.ShowDto
import com.cyreren.app.data.show.ShowsRepository
import com.cyreren.app.data.show.displayTitle
import com.cyreren.app.data.show.releaseYearLabel
import com.cyreren.app.ui.components.CatalogFilterBar
import com.cyreren.app.ui.components.CatalogFilterGroup
import com.cyreren.app.ui.components.CatalogFilterOption
import com.cyreren.app.ui.components.CatalogPosterCard
import com.cyreren.app.data.show.posterImageUrl
import com.cyreren.app.ui.theme.PersianHubSurfaceHigh
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import java.util.Locale

/** Fetches up to [ShowsFetchLimit] shows in one request, then pages them on-device ([ShowsPageSize] per page). */
private const val ShowsFetchLimit = 1000

/**
 * This is the page size, and also the value that resetVisibleCount restores after each filter
 * change or reload.
 */
private const val ShowsPageSize = 20
/**
 * Raising the value changes the key of the LaunchedEffect in ShowsScreen, so the fetch runs again
 * from scratch.
 */
internal fun reloadCatalog(state: MutableState<Int>) { state.value = state.value + 1 }

/**
 * Sets paging back to the first page, so a new result set starts with 20 cards and not the count
 * that was shown before.
 */
internal fun resetVisibleCount(state: MutableState<Int>) {
    state.value = ShowsPageSize
}

/**
 * A null isActive counts as active. Only an explicit false, or a stream policy of "hidden" in any
 * letter case, removes a show.
 */
private fun ShowDto.isVisibleTvShow(): Boolean =
    isActive != false && !streamPolicy.equals("hidden", ignoreCase = true)

/**
 * The option keys must match the cases in sortShows. "latest" has no case of its own and takes the
 * else branch.
 */
private val ShowSortOptions = listOf(
    CatalogFilterOption("latest", "تازه اضافه\u200cشده"),
    CatalogFilterOption("release_date", "جدیدترین انتشار"),
    CatalogFilterOption("rating", "بالاترین امتیاز"),
    CatalogFilterOption("popularity", "محبوب\u200cترین"),
)

/**
 * Values are decade start years that ShowsScreen parses with toIntOrNull. The empty value fails to
 * parse, so it means no decade filter.
 */
private val ShowDecadeOptions = listOf(
    CatalogFilterOption("", "همه سال\u200cها"),
    CatalogFilterOption("2020", "دهه ۲۰۲۰"),
    CatalogFilterOption("2010", "دهه ۲۰۱۰"),
    CatalogFilterOption("2000", "دهه ۲۰۰۰"),
    CatalogFilterOption("1990", "دهه ۱۹۹۰"),
)

/**
 * Every branch sorts in descending order and ends with id as the final tie-break, so equal keys
 * still get a fixed order. A missing rating counts as -1.0 and a missing popularity counts as 0.0.
 * Any unknown sort key falls through to the added-date ordering.
 */
private fun sortShows(shows: List<ShowDto>, sortBy: String): List<ShowDto> = when (sortBy) {
    "rating" -> shows.sortedWith(
        compareByDescending<ShowDto> { it.rating ?: -1.0 }.thenByDescending { it.iptvAddedAt.dateSortValue() }.thenByDescending { it.id },
    )
    "release_date" -> shows.sortedWith(compareByDescending<ShowDto> { it.releaseDate.dateSortValue() }.thenByDescending { it.id })
    "popularity" -> shows.sortedWith(
        compareByDescending<ShowDto> { it.popularity ?: 0.0 }
            .thenByDescending { it.rating ?: -1.0 }
            .thenByDescending { it.iptvAddedAt.dateSortValue() }
            .thenByDescending { it.id },
    )
    else -> shows.sortedWith(
        compareByDescending<ShowDto> { it.iptvAddedAt.dateSortValue() }
            .thenByDescending { it.iptvLastSyncedAt.dateSortValue() }
            .thenByDescending { it.releaseDate.dateSortValue() }
            .thenByDescending { it.id },
    )
}

// Digits of the first 10 characters of a date string as a sortable number; 0 when unusable.
private fun String?.dateSortValue(): Long {
    // Null or blank-padded input is trimmed to a plain string first, so null and "" both end in
    // the 0L case.
    val value = this?.trim() ?: ""
    if (value.length < 4) return 0L
    // Only the first 10 characters count, which keeps time parts out. For example,
    // "2023-05-14T10:00" becomes "2023-05-14", which becomes 20230514.
    val digits = value.take(10).filter { it.isDigit() }.takeIf { it.length >= 4 } ?: return 0L
    // A digit string too long for a Long gives null here, which falls back to 0L.
    return digits.toLongOrNull() ?: 0L
}

/**
 * Joins the year and the first genre, for example "2021 • Drama". It returns null when both are
 * missing or blank, so the card can omit the line.
 */
fun ShowDto.showMetaLabel(): String? =
    listOfNotNull(
        releaseYearLabel(),
        genres?.firstOrNull(),
    ).filter { it.isNotBlank() }.joinToString(" • ").takeIf { it.isNotBlank() }

/**
 * Fetches the catalog, holds all filter and paging state, and picks one of four bodies: a loading
 * grid, an error panel, an empty-result panel or the poster grid.
 */
@Composable
fun ShowsScreen(
    showsRepository: ShowsRepository,
    onShowClick: (String) -> Unit,
) {
    val isTv = isTelevisionDevice()
    var loading by remember { mutableStateOf(true) }
    // The error is kept as a state holder because ShowsErrorPanel receives the MutableState object
    // itself, not its value.
    val errorState = remember { mutableStateOf<String?>(null) }
    var error by errorState
    var allShows by remember { mutableStateOf<List<ShowDto>>(emptyList()) }
    val reloadKey = remember { mutableStateOf(0) }
    // searchQuery follows the text field as the user types. Only appliedSearch, which is set on
    // submit, drives filtering.
    val searchQueryState = remember { mutableStateOf("") }
    var searchQuery by searchQueryState
    val appliedSearchState = remember { mutableStateOf("") }
    var appliedSearch by appliedSearchState
    val sortByState = remember { mutableStateOf("latest") }
    var sortBy by sortByState
    val decadeFilterState = remember { mutableStateOf("") }
    var decadeFilter by decadeFilterState
    val genreFilterState = remember { mutableStateOf("") }
    var genreFilter by genreFilterState
    // This counts how many of the filtered shows are rendered. The show-more item and the filter
    // callbacks change it.
    val visibleCount = remember { mutableStateOf(ShowsPageSize) }

    // Runs on first composition and again whenever reloadKey changes. It clears the old list and
    // paging before the fetch, so a stale list never shows during a reload.
    LaunchedEffect(reloadKey.value) {
        loading = true
        error = null
        allShows = emptyList()
        resetVisibleCount(visibleCount)
        showsRepository.loadShows(limit = ShowsFetchLimit, offset = 0).onSuccess { page ->
            allShows = page.items
        }.onFailure { e -> error = e.message ?: "Failed to load TV shows" }
        // Runs after either outcome, so a failed fetch still leaves the loading state.
        loading = false
    }

    // Built from every loaded show, including inactive and hidden ones. Genres are deduplicated
    // and sorted case-sensitively, after a leading empty option that means all genres.
    val genreOptions =
        listOf(CatalogFilterOption("", "همه ژانرها")) +
            allShows.flatMap { it.genres ?: emptyList() }.distinct().sorted().map { CatalogFilterOption(it, it) }

    // The filters apply in this order: visibility, genre (ignoring case), search text, then
    // decade. The result is sorted only after filtering.
    val filteredAndSortedShows = remember(allShows, appliedSearch, sortBy, decadeFilter, genreFilter) {
        // The query is lowercased with Locale.ROOT, matching how every searched field is
        // lowercased below. The title, Persian title and both descriptions are searched.
        val q = appliedSearch.trim().lowercase(Locale.ROOT)
        val decadeStart = decadeFilter.toIntOrNull()
        sortShows(
            allShows
                .filter { show ->
                    show.isVisibleTvShow()
                }.filter { show ->
                    genreFilter.isBlank() || (show.genres ?: emptyList()).any { it.equals(genreFilter, ignoreCase = true) }
                }.filter { show ->
                    q.isBlank() ||
                        show.displayTitle().lowercase(Locale.ROOT).contains(q) ||
                        show.titleFa.orEmpty().lowercase(Locale.ROOT).contains(q) ||
                        show.description.orEmpty().lowercase(Locale.ROOT).contains(q) ||
                        show.descriptionFa.orEmpty().lowercase(Locale.ROOT).contains(q)
                }.filter { show ->
                    if (decadeStart == null) true else {
                        // A show whose year label is missing or not numeric fails every decade
                        // filter. For decade 2010, the years 2010 through 2019 pass.
                        val year = show.releaseYearLabel()?.toIntOrNull()
                        year != null && year in decadeStart..(decadeStart + 9)
                    }
                },
            sortBy,
        )
    }

    val visibleShows = filteredAndSortedShows.take(visibleCount.value)
    // For example, 45 matches with visibleCount 20 render 20 cards, and hasMorePages is true.
    val hasMorePages = visibleShows.size < filteredAndSortedShows.size

    CatalogScreenSurface {
        Column(
            modifier = Modifier
                .fillMaxSize()
                // Keep content below the status bar.
                .statusBarsPadding()
                .padding(
                    horizontal = if (isTv) 8.dp else 16.dp,
                    vertical = if (isTv) 4.dp else 14.dp,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            CatalogHeader(
                title = "سریال\u200cها",
                subtitle = "سریال\u200cها، فصل\u200cها و قسمت\u200cهای تازه",
            )
            Spacer(modifier = Modifier.height(if (isTv) 8.dp else 14.dp))
            // Every callback that changes what is shown also resets visibleCount. hasActiveFilters
            // compares each value against its default, and onReset restores all of them.
            CatalogFilterBar(
                searchQuery = searchQuery,
                onSearchQueryChange = { searchQuery = it },
                onSearchSubmit = {
                    appliedSearch = searchQuery.trim()
                    resetVisibleCount(visibleCount)
                },
                sortBy = sortBy,
                sortOptions = ShowSortOptions,
                onSortChange = {
                    sortBy = it
                    resetVisibleCount(visibleCount)
                },
                selectedFilterValue = decadeFilter,
                onFilterChange = {
                    decadeFilter = it
                    resetVisibleCount(visibleCount)
                },
                filterOptions = ShowDecadeOptions,
                searchLabel = "جستجوی سریال",
                hasActiveFilters = appliedSearch.isNotBlank() || sortBy != "latest" || decadeFilter.isNotBlank() || genreFilter.isNotBlank(),
                onReset = {
                    searchQuery = ""
                    appliedSearch = ""
                    sortBy = "latest"
                    decadeFilter = ""
                    genreFilter = ""
                    resetVisibleCount(visibleCount)
                },
                filterGroups = listOf(
                    CatalogFilterGroup(
                        label = "ژانر",
                        value = genreFilter,
                        options = genreOptions,
                        onValueChange = {
                            genreFilter = it
                            resetVisibleCount(visibleCount)
                        },
                    ),
                ),
            )
            Spacer(modifier = Modifier.height(if (isTv) 10.dp else 18.dp))

            // The order matters. Loading wins first. The error panel needs an empty list, which a
            // reload guarantees by clearing it. An empty filtered list, including a successful
            // fetch with no shows, gets the filter-empty panel.
            when {
                loading -> CatalogCenterState {
                    CatalogLoadingGrid()
                }

                error != null && allShows.isEmpty() -> CatalogCenterState {
                    ShowsErrorPanel(errorState, reloadKey)()
                }

                filteredAndSortedShows.isEmpty() -> CatalogCenterState {
                    // The panel receives the MutableState holders themselves, not their current
                    // values.
                    ShowsFilterEmptyPanel(searchQueryState, appliedSearchState, sortByState, decadeFilterState, genreFilterState, visibleCount)()
                }

                else -> LazyVerticalGrid(
                    columns = GridCells.Adaptive(if (isTv) 104.dp else 142.dp),
                    verticalArrangement = Arrangement.spacedBy(if (isTv) 12.dp else 18.dp),
                    horizontalArrangement = Arrangement.spacedBy(if (isTv) 10.dp else 14.dp),
                ) {
                    // Keying by id keeps each card's identity stable when sorting or filtering
                    // reorders the list.
                    items(visibleShows, key = { it.id }) { show ->
                        CatalogPosterCard(
                            title = show.displayTitle(),
                            imageUrl = show.posterImageUrl(),
                            meta = show.showMetaLabel(),
                            isPremium = show.accessType.equals("premium", ignoreCase = true),
                            onClick = { onShowClick(show.id.toString()) },
                        )
                    }
                    // The show-more item spans the full grid width and is added only while
                    // unrendered matches remain.
                    if (hasMorePages) {
                        item(span = { GridItemSpan(maxLineSpan) }) {
                            // The item receives the visibleCount holder, the same state that the
                            // slice above reads from.
                            with(ShowMoreButtonItem(visibleCount)) { invoke() }
                        }
                    }
                }
            }

        }
    }
}

/** Placeholder posters shown while the shows load. */
@Composable
private fun CatalogLoadingGrid() {
    // Lays out two rows of three fixed-width placeholders, each with a 2:3 poster aspect ratio.
    Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
        repeat(2) {
            Row(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                repeat(3) {
                    Box(Modifier.width(96.dp).aspectRatio(2f / 3f).background(PersianHubSurfaceHigh, RoundedCornerShape(14.dp)))
                }
            }
        }
    }
}
