/*
 * Checks paging and tab filtering of live channels on phone and TV. Several tests first reshape
 * the StandIns channel list or hold a page request with a CountDownLatch, then act. Each reads the
 * count in the tab header: the title, two spaces, a bullet, two spaces and the count.
 */
package com.cyreren.app

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToNode
import com.cyreren.stubs.Accounts
import com.cyreren.stubs.StandIns
import com.cyreren.stubs.json
import com.cyreren.stubs.put
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch

/** Live channels, phone and TV, through MainActivity against the stand-in's channels. */
@RunWith(RobolectricTestRunner::class)
class LiveTest : AppHarness() {
    @Test
    fun phoneCategoryTabPagesWithLoadMore() {
        signUp("live@example.org")
        launch()
        click("زنده")
        waitForText("شبکه‌های زنده")
        click("سراسری")
        waitForText("سراسری  •  100 شبکه")
        compose.onAllNodes(hasScrollToIndexAction()).onLast().performScrollToNode(hasText("نمایش بیشتر"))
        click("نمایش بیشتر")
        // The second page adds 6 channels to the first page's 100.
        waitForText("سراسری  •  106 شبکه")
    }

    @Test
    fun phoneTabChangeDropsAPageStillLoading() {
        signUp("live2@example.org")
        launch()
        click("زنده")
        click("سراسری")
        waitForText("سراسری  •  100 شبکه")
        // The StandIns api holds the next page request until the latch is counted down, so the tab
        // switch happens while that page is still loading.
        val gate = CountDownLatch(1).also { StandIns.api!!.nextPageGate = it }
        compose.onAllNodes(hasScrollToIndexAction()).onLast().performScrollToNode(hasText("نمایش بیشتر"))
        click("نمایش بیشتر")
        click("فارسی")
        waitForText("فارسی  •  3 شبکه")
        gate.countDown()
        // The held page of IRIB channels would make it 9.
        Thread.sleep(2_000)
        compose.waitForIdle()
        compose.onNodeWithText("فارسی  •  3 شبکه").assertExists()
    }

    /** Lists [count] free channels before the catalogue's own, so its premium ones come later. */
    private fun listFreeChannelsFirst(count: Int) = StandIns.api!!.live.addAll(0, (1..count).map {
        // Ids run from 10001 to 10000 + count and every extra is free. With 120 extras, the
        // channels ahead of the first premium one fill the first page, which then holds no premium
        // channel.
        json { put("id", 10_000 + it); put("slug", "extra-$it"); put("title", "Extra $it"); put("channel_type", "irib"); put("access_type", "free") }
    })

    @Test
    fun phonePremiumTabPagesOnWhenItsFirstPageHoldsNone() {
        listFreeChannelsFirst(120)
        signUp("live3@example.org")
        launch()
        click("زنده")
        click("ویژه")
        waitForText("ویژه  •  0 شبکه")
        click("نمایش بیشتر")
        waitForText("ویژه  •  5 شبکه")
    }

    @Test
    @Config(qualifiers = "television")
    fun tvPremiumTabPagesOnWhenItsFirstPageHoldsNone() {
        listFreeChannelsFirst(300)
        // Writing a TV token before launch skips pairing, so the TV starts signed in.
        tokenStore.write(Accounts.issueTvToken(Accounts.findOrRegister("tvlive2@example.org")))
        launch()
        waitForText("Extra 1")
        expandTvRail()
        click("زنده")
        click("ویژه")
        waitForText("ویژه  •  0 شبکه")
        click("بارگذاری بیشتر")
        waitForText("ویژه  •  5 شبکه")
    }

    @Test
    @Config(qualifiers = "television")
    fun tvTabsFilterTheLoadedChannels() {
        tokenStore.write(Accounts.issueTvToken(Accounts.findOrRegister("tvlive@example.org")))
        launch()
        waitForText("فوتبال ۳۶۰")
        expandTvRail()
        click("زنده")
        // A substring match, because only the start of the header is checked, whatever its count.
        waitForText("منتخب  •  ", substring = true)
        click("ترکی")
        waitForText("ترکی  •  2 شبکه")
        click("ویژه")
        waitForText("ویژه  •  5 شبکه")
    }
}
