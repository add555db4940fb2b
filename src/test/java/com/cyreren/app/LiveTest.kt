package com.cyreren.app

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performScrollToNode
import com.cyreren.stubs.Accounts
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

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
        waitForText("سراسری  •  106 شبکه")
    }

    @Test
    @Config(qualifiers = "television")
    fun tvTabsFilterTheLoadedChannels() {
        tokenStore.write(Accounts.issueTvToken(Accounts.findOrRegister("tvlive@example.org")))
        launch()
        waitForText("فوتبال ۳۶۰")
        expandTvRail()
        click("زنده")
        waitForText("منتخب  •  ", substring = true)
        click("ترکی")
        waitForText("ترکی  •  2 شبکه")
        click("ویژه")
        waitForText("ویژه  •  5 شبکه")
    }
}
