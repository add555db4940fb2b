/*
 * Opens the sports hub signed out and steps through schedule modes, results, standings, top
 * scorers and assists. It then opens a highlight, which must reach the player as a media request,
 * and a sports news article.
 */
package com.cyreren.app

import com.cyreren.stubs.StandIns
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The sports hub and the highlight player through MainActivity against the stand-in's sports data. */
@RunWith(RobolectricTestRunner::class)
class SportsTest : AppHarness() {
    private fun openSports() {
        launch()
        click("ورزش")
        waitForText("پرسپولیس")
    }

    @Test
    fun scheduleModesAndACompetitionsStandingsAndTopScorers() {
        openSports()
        click("فردا")
        waitForText("سپاهان")
        click("نتایج")
        // Scores use Persian digits, so the awaited text must use them too.
        waitForText("۲ - ۲")
        click("جدول رقابت\u200cها")
        waitForText("استقلال")
        scrollLastTo("۹ گل")
        click("لیگ برتر انگلیس")
        // After another competition is picked, its table and scorers are reached by scrolling the
        // last list.
        scrollLastTo("آرسنال")
        scrollLastTo("ارلینگ هالند")
        click("پاسورها")
        scrollLastTo("بوکایو ساکا")
    }

    @Test
    fun highlightReachesThePlayerAndNewsOpensItsArticle() {
        openSports()
        click("خلاصه\u200cها")
        click("خلاصه دربی")
        compose.waitUntil(15_000) { "/media/highlights/hl-derby.m3u8" in StandIns.api!!.mediaRequests }
        click("بازگشت")
        click("اخبار ورزش")
        click("پیروزی پرسپولیس")
        waitForText("• نکته اول\n• نکته دوم")
    }
}
