/*
 * Checks what start-up shows. Signed out, it shows the login tab and public rows; with a session
 * from signUp, it shows the account tab and the signed-in rows. On TV, a stored token is kept when
 * accepted and cleared when not.
 */
package com.cyreren.app

import com.cyreren.stubs.Accounts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Start-up through MainActivity: splash hands over to home, signed in or out. */
@RunWith(RobolectricTestRunner::class)
class StartTest : AppHarness() {
    @Test
    fun signedOutStartShowsHomeWithLoginTab() {
        launch()
        waitForText("ورود")
        waitForText("فوتبال ۳۶۰")
        scrollTo("تلویزیون زنده")
        scrollTo("اخبار")
    }

    @Test
    fun restoredSessionStartsSignedInWithAllRows() {
        signUp("home@example.org")
        launch()
        waitForText("حساب")
        waitForText("فوتبال ۳۶۰")
        scrollTo("فیلم")
        scrollTo("سریال و برنامه")
    }

    @Test
    @Config(qualifiers = "television")
    fun tvRestoresAStoredToken() {
        val token = Accounts.issueTvToken(Accounts.findOrRegister("tv@example.org"))
        tokenStore.write(token)
        launch()
        waitForText("فوتبال ۳۶۰")
        expandTvRail()
        waitForText("فیلم‌ها")
        // The token must survive start-up unchanged.
        assertEquals(token, tokenStore.read())
    }

    @Test
    @Config(qualifiers = "television")
    fun tvClearsARejectedToken() {
        // A token never issued by Accounts, so restoring it must fail and empty the store.
        tokenStore.write("tv-revoked")
        launch()
        waitForText("فوتبال ۳۶۰")
        expandTvRail()
        waitForText("ورود")
        assertNull(tokenStore.read())
    }
}
