/*
 * Runs under Robolectric and checks that the Routes builders percent-encode free text, with a
 * space as %20 rather than +, and fill in ids the caller leaves out.
 */
package com.cyreren.app.ui.navigation

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RoutesTest {
    @Test
    fun buildersEncodeFreeTextAndMarkAbsentIds() {
        // A movie has no show or season, so both ids come out as -1; a null episode title below
        // becomes an empty title= value.
        assertEquals("watch/movie/movie/42?title=A%20B&showId=-1&seasonId=-1", Routes.movieWatch(42, "A B"))
        assertEquals(
            "watch/episode/episode/7?title=&showId=3&seasonId=5",
            Routes.episodeWatch(7, null, showId = 3, seasonId = 5),
        )
        // Slashes and question marks are encoded as well, so one id stays one path segment and
        // cannot open a query string.
        assertEquals("movieDetails/a%2Fb%20c", Routes.movieDetails("a/b c"))
        assertEquals("news/src/x%3Fy", Routes.newsArticle("src", "x?y"))
    }
}
