package com.cyreren.app

import androidx.compose.ui.test.onNodeWithText
import com.cyreren.stubs.Accounts
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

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
        scrollLastTo("پل 11")
        click("فیلترها")
        click("History")
        click("بستن فیلترها")
        scrollLastTo("فانوس 9")
        scrollLastTo("شب 14")
        compose.onNodeWithText("پل 11").assertDoesNotExist()
    }

    @Test
    @Config(qualifiers = "television")
    fun tvDetailsOpenFromTheGrid() {
        tokenStore.write(Accounts.issueTvToken(Accounts.findOrRegister("tvmovies@example.org")))
        launch()
        waitForText("فوتبال ۳۶۰")
        expandTvRail()
        click("فیلم‌ها")
        clickCard("باغستان 21")
        waitForText("داستانی درباره باغستان.")
        waitForText("شروع تماشا")
    }
}
