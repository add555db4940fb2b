/*
 * Checks that a feed chip swaps the news list and that the earlier headline is then gone. It also
 * checks that an item opens its article with bullet lines, and that the article's back action
 * returns to the feed.
 */
package com.cyreren.app

import androidx.compose.ui.test.onNodeWithText
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** News feeds and articles through MainActivity against the stand-in's news. */
@RunWith(RobolectricTestRunner::class)
class NewsTest : AppHarness() {
    @Test
    fun feedChipChangesTheListAndAnItemOpensItsArticle() {
        launch()
        click("اخبار")
        waitForText("بارش برف در تهران")
        click("تازه‌ترین ورزش")
        waitForText("پیروزی پرسپولیس")
        compose.onNodeWithText("بارش برف در تهران").assertDoesNotExist()
        click("پیروزی پرسپولیس")
        waitForText("• نکته اول\n• نکته دوم")
        click("بازگشت")
        waitForText("تازه‌ترین ورزش")
    }
}
