/*
 * Covers the movie grid's load more and genre filter, dropping a page that was still loading when
 * the filter changed, and TV details opened from the grid. Counts are not read. The tests check
 * which titles can or cannot be scrolled to in the last scrollable list.
 */
package com.cyreren.app

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToNode
import com.cyreren.stubs.Accounts
import com.cyreren.stubs.StandIns
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch

/** Movies and movie details through MainActivity against the stand-in's catalogue. */
@RunWith(RobolectricTestRunner::class)
class MoviesTest : AppHarness() {
    @Test
    fun phoneGridLoadsMoreAndFiltersByGenre() {
        signUp("movies@example.org")
        launch()
        waitForText("فوتبال ۳۶۰")
        scrollTo("فیلم")
        seeAll("فیلم")
        waitForText("فیلم‌ها")
        scrollLastTo("بارگذاری بیشتر")
        click("بارگذاری بیشتر")
        // This title appears after loading more; once the History filter is set, it must be gone.
        scrollLastTo("پل 11")
        click("فیلترها")
        click("History")
        click("بستن فیلترها")
        scrollLastTo("فانوس 9")
        scrollLastTo("شب 14")
        compose.onNodeWithText("پل 11").assertDoesNotExist()
    }

    @Test
    fun phoneFilterChangeDropsAPageStillLoading() {
        signUp("movies2@example.org")
        launch()
        waitForText("فوتبال ۳۶۰")
        scrollTo("فیلم")
        seeAll("فیلم")
        waitForText("فیلم‌ها")
        val gate = CountDownLatch(1).also { StandIns.api!!.nextPageGate = it }
        scrollLastTo("بارگذاری بیشتر")
        click("بارگذاری بیشتر")
        click("فیلترها")
        click("History")
        click("بستن فیلترها")
        scrollLastTo("فانوس 9")
        gate.countDown()
        // The held page, unfiltered, would add "پل 11" to the History results.
        Thread.sleep(2_000)
        compose.waitForIdle()
        val grid = compose.onAllNodes(hasScrollToIndexAction()).onLast()
        // Scrolling the lazy grid searches all of its items, not just the composed ones, so a
        // failed scroll shows the title is nowhere in the results.
        assertTrue(runCatching { grid.performScrollToNode(hasText("پل 11")) }.isFailure)
    }

    @Test
    @Config(qualifiers = "television")
    fun tvDetailsOpenFromTheGrid() {
        tokenStore.write(Accounts.issueTvToken(Accounts.findOrRegister("tvmovies@example.org")))
        launch()
        waitForText("فوتبال ۳۶۰")
        expandTvRail()
        click("فیلم‌ها")
        // Found by content description, since a poster card is matched by its description rather
        // than by text.
        clickCard("باغستان 21")
        waitForText("داستانی درباره باغستان.")
        waitForText("شروع تماشا")
    }
}
