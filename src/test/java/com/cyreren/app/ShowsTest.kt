/*
 * Opens the show grid from home after signing up. The tests then check show more, the History
 * filter, and season switching on the details page.
 */
package com.cyreren.app

import androidx.compose.ui.test.onNodeWithText
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Shows and show details through MainActivity against the stand-in's catalogue. */
@RunWith(RobolectricTestRunner::class)
class ShowsTest : AppHarness() {
    private fun openShows() {
        signUp("shows@example.org")
        launch()
        waitForText("فوتبال ۳۶۰")
        scrollTo("سریال و برنامه")
        seeAll("سریال و برنامه")
        waitForText("Silk Road")
    }

    @Test
    fun gridShowsMoreAndFiltersOnTheDevice() {
        openShows()
        scrollLastTo("نمایش بیشتر")
        click("نمایش بیشتر")
        scrollLastTo("Night Shift")
        // After show more, the button is gone, so the whole list is loaded.
        compose.onNodeWithText("نمایش بیشتر").assertDoesNotExist()
        click("فیلترها")
        click("History")
        click("بستن فیلترها")
        scrollLastTo("Night Shift")
        scrollLastTo("Homecoming")
        // This show must not pass the History filter.
        compose.onNodeWithText("Crossroads").assertDoesNotExist()
    }

    @Test
    fun detailsLoadTheEpisodesOfThePickedSeason() {
        openShows()
        scrollLastTo("Crossroads")
        clickCard("Crossroads")
        waitForText("فصل 1 قسمت 1")
        click("فصل 2")
        waitForText("فصل 2 قسمت 1")
    }
}
