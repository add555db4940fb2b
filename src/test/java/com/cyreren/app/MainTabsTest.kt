/*
 * Walks the main tabs of the phone's bottom bar and of the TV rail, signed in and out. Each test
 * clicks a tab label and waits for text its screen shows. The TV tests also capture the logo as an
 * image and compare its centre pixel with fixed colours, which is why the class runs in native
 * graphics mode, as captureToImage needs under Robolectric.
 */
package com.cyreren.app

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import androidx.test.espresso.Espresso.pressBack
import com.cyreren.stubs.Accounts
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The main tabs through MainActivity: the phone's bottom bar and the TV rail. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainTabsTest : AppHarness() {
    @Test
    fun phoneBottomBarReachesEachMainRoute() {
        signUp("tabs@example.org")
        launch()
        click("ورزش")
        waitForText("برنامه و نتایج")
        click("اخبار")
        waitForText("خبرهای فارسی")
        click("زنده")
        waitForText("شبکه‌های زنده")
        click("حساب")
        waitForText("حساب و تنظیمات")
        click("خانه")
        waitForText("مشاهده شبکه‌های زنده")
    }

    @Test
    fun phoneProtectedTabsSendASignedOutUserToLogin() {
        launch()
        click("زنده")
        waitForText("ورود به حساب")
        // Back leaves the login screen, so the login tab can then be checked to open it as well.
        pressBack()
        click("ورود")
        waitForText("ورود به حساب")
    }

    @Test
    fun phoneMoviesAndShowsFramesSendAUserSignedOutMeanwhileToLogin() {
        signUp("frames@example.org")
        // Each pass launches anew, which closes the previous activity.
        for (section in listOf("فیلم", "سریال و برنامه")) {
            val scenario = launch()
            waitForText("فوتبال ۳۶۰")
            scrollTo(section)
            seeAll(section)
            waitForText("فیلترها")
            // Signed out elsewhere; the recreated activity keeps the tab but not the session.
            runBlocking { auth.signOut() }
            scenario.recreate()
            click("زنده")
            waitForText("ورود به حساب")
            // Signs back in with signUp's password so the next pass starts signed in again.
            runBlocking { auth.signInWithEmail("frames@example.org", "secret123").getOrThrow() }
        }
    }

    @Test
    @Config(qualifiers = "television")
    fun tvDpadFocusOnARailItemAndTheCentreKeyOpenIt() {
        tokenStore.write(Accounts.issueTvToken(Accounts.findOrRegister("dpad@example.org")))
        launch()
        waitForText("فوتبال ۳۶۰")
        expandTvRail()
        compose.onRoot().performKeyInput { pressKey(Key.DirectionUp) }
        compose.onRoot().performKeyInput { pressKey(Key.DirectionCenter) }
        waitForText("سریال‌ها، فصل‌ها و قسمت‌های تازه")
    }

    @Test
    @Config(qualifiers = "television")
    fun tvRailAddsTheSignedInTabsAndThePremiumLogo() {
        val user = Accounts.findOrRegister("rail@example.org")
        // The account is made premium before its TV token is issued, so the logo is expected to be
        // gold.
        Accounts.setPremium(user.email, true)
        tokenStore.write(Accounts.issueTvToken(user))
        launch()
        waitForText("فوتبال ۳۶۰")
        expandTvRail()
        click("فیلم‌ها")
        waitForText("تازه‌ترین فیلم‌های پرشین‌هاب‌وان")
        expandTvRail()
        click("سریال‌ها")
        waitForText("سریال‌ها، فصل‌ها و قسمت‌های تازه")
        expandTvRail()
        click("حساب")
        waitForText("حساب و تنظیمات")
        assertEquals(GOLD, logoCentre())
    }

    @Test
    @Config(qualifiers = "television")
    fun tvRailOffersLoginAndThePlainLogoWhenSignedOut() {
        launch()
        waitForText("فوتبال ۳۶۰")
        expandTvRail()
        waitForText("ورود")
        compose.onNodeWithText("فیلم‌ها").assertDoesNotExist()
        compose.onNodeWithText("سریال‌ها").assertDoesNotExist()
        assertEquals(LIGHT, logoCentre())
        click("ورود")
        waitForText("Enter this code")
    }

    private fun logoCentre(): Int {
        compose.waitForIdle()
        val pixels = compose.onAllNodes(hasContentDescription("پرشین‌هاب‌وان")).onFirst().captureToImage().toPixelMap()
        // Reads the pixel at the image's middle: for a 200 by 80 capture that is x 100, y 40,
        // returned as a packed ARGB Int.
        return pixels[pixels.width / 2, pixels.height / 2].toArgb()
    }

    private companion object {
        // The centres of the placeholder logos: the premium one is gold, the plain one light.
        val GOLD = Color(242, 181, 68).toArgb()
        val LIGHT = Color(240, 244, 250).toArgb()
    }
}
