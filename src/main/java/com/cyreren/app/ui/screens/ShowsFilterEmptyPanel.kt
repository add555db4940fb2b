/*
 * Panel shown when the filters leave no shows. Its action clears the search, applied search,
 * decade and genre states, sets sortBy back to "latest", and resets visibleCount through
 * resetVisibleCount.
 */
package com.cyreren.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class ShowsFilterEmptyPanel(
    private val searchQuery: MutableState<String>,
    private val appliedSearch: MutableState<String>,
    private val sortBy: MutableState<String>,
    private val decadeFilter: MutableState<String>,
    private val genreFilter: MutableState<String>,
    private val visibleCount: MutableState<Int>,
) {
    @Composable
    operator fun invoke() {
        // sortBy is set to "latest" rather than to an empty string, so after the reset the sort
        // still holds a named value.
        CatalogStatePanel(
            title = "سریالی با این فیلتر پیدا نشد",
            body = "جستجو، سال یا مرتب‌سازی را تغییر دهید.",
            actionLabel = "پاک کردن فیلترها",
            onAction = {
                searchQuery.value = ""
                appliedSearch.value = ""
                sortBy.value = "latest"
                decadeFilter.value = ""
                genreFilter.value = ""
                resetVisibleCount(visibleCount)
            },
        )
    }
}
