/*
 * Checks playback by watching which media paths the StandIns api was asked for, so a stream counts
 * as played once its request arrives.
 */
package com.cyreren.app

import com.cyreren.stubs.StandIns
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The player through MainActivity: streams the stand-in allowed reach ExoPlayer; refusals show why. */
@RunWith(RobolectricTestRunner::class)
class PlayerTest : AppHarness() {
    private fun waitForStream(path: String) {
        compose.waitUntil(15_000) { path in StandIns.api!!.mediaRequests }
    }

    @Test
    fun liveChannelPlaysItsBestHlsStream() {
        signUp("player@example.org")
        launch()
        click("زنده")
        waitForText("شبکه‌های زنده")
        click("فوتبال ۳۶۰")
        waitForStream("/media/live/football360-live/1080p.m3u8")
    }

    @Test
    fun moviePlaysAndAPremiumOneShowsTheRefusalWithTheLoginAction() {
        signUp("cinema@example.org")
        launch()
        waitForText("فوتبال ۳۶۰")
        scrollTo("فیلم")
        clickCard("باغستان 21")
        click("شروع تماشا")
        waitForStream("/media/movies/121/1080p")
        click("بازگشت")
        // The two back labels differ, and both are clicked before the movie section is scrolled to
        // again.
        click("‹ بازگشت")
        scrollTo("فیلم")
        clickCard("کویر 10")
        click("تماشای پیش\u200cنمایش")
        waitForText("This needs a premium subscription.")
        click("ورود یا خرید اشتراک")
        waitForText("ورود به حساب")
    }

    @Test
    fun episodeBrowserSwitchesEpisodes() {
        signUp("series@example.org")
        launch()
        waitForText("فوتبال ۳۶۰")
        scrollTo("سریال و برنامه")
        seeAll("سریال و برنامه")
        scrollLastTo("Crossroads")
        clickCard("Crossroads")
        waitForText("فصل 1 قسمت 1")
        click("شروع تماشا")
        waitForStream("/media/episodes/201101/720p.m3u8")
        // Picking another episode must request that episode's own stream.
        click("فصل 1 قسمت 2")
        waitForStream("/media/episodes/201102/720p.m3u8")
    }
}
