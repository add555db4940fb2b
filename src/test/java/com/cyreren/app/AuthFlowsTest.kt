/*
 * Drives sign-in, registration, browser sign-in, TV pairing and sign-out through the real
 * activity. Tests set up accounts through Accounts or signUp before launch and act through the
 * AppHarness helpers. Each test then checks the outcome on screen or through tokenStore, auth and
 * Accounts.
 */
package com.cyreren.app

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.cyreren.stubs.Accounts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.net.HttpURLConnection
import java.net.URL

/** Sign-in, registration, TV pairing and sign-out through MainActivity against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class AuthFlowsTest : AppHarness() {
    private fun openLogin() {
        launch()
        click("ورود")
        waitForText("ورود به حساب")
    }

    private fun fillLogin(email: String, password: String) {
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput(email)
        compose.onAllNodes(hasSetTextAction()).onLast().performTextInput(password)
    }

    @Test
    fun protectedSeeAllSendsASignedOutUserToLogin() {
        launch()
        click("مشاهده شبکه‌های زنده")
        waitForText("ورود به حساب")
    }

    @Test
    fun emailSignInOpensHomeSignedInAndAnEmptyFieldShowsItsError() {
        Accounts.register("reader@example.org", "secret123")
        openLogin()
        fillLogin("", "secret123")
        // Submits from the password field's IME action while the email is still empty, which must
        // produce the error.
        compose.onAllNodes(hasSetTextAction()).onLast().performImeAction()
        waitForText("Email and password are required.")
        fillLogin("reader@example.org", "")
        click("ورود")
        // The account tab's label shows that the sign-in went through.
        waitForText("حساب")
    }

    @Test
    fun googleFallsBackToTheBrowserAndTheRedirectSignsIn() {
        openLogin()
        click("ورود با Google")
        click("ورود با Google از طریق مرورگر")
        // Idles the main looper on each poll so the click's work can run; peek leaves the started
        // activity in place for the next line to take.
        compose.waitUntil(10_000) {
            ShadowLooper.idleMainLooper()
            shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).peekNextStartedActivity() != null
        }
        val authorize = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity.data!!
        val connection = URL(authorize.toString()).openConnection() as HttpURLConnection
        // Redirects are not followed, so the Location header can be read and checked without the
        // redirect target being fetched.
        connection.instanceFollowRedirects = false
        val redirect = Uri.parse(connection.getHeaderField("Location"))
        assertEquals("com.cyreren.app://auth/callback", redirect.toString().substringBefore('?'))
        // The browser hands the redirect to the app: a cold start of MainActivity from the link.
        launch(Intent(Intent.ACTION_VIEW, redirect, ApplicationProvider.getApplicationContext(), MainActivity::class.java))
        waitForText("حساب")
    }

    @Test
    fun registrationOpensHomeSignedIn() {
        openLogin()
        click("حساب ندارید؟ ثبت‌نام کنید")
        waitForText("ساخت حساب")
        fillLogin("new@example.org", "secret123")
        click("ثبت‌نام")
        waitForText("حساب")
        assertNotNull(Accounts.find("new@example.org"))
    }

    @Test
    fun phoneQrButtonOpensThePairingScreen() {
        openLogin()
        click("ورود با QR برای دستگاه تلویزیون")
        waitForText("Enter this code")
    }

    @Test
    @Config(qualifiers = "television")
    fun tvPairingShowsCodeAndQrAndSignsInOnceApproved() {
        launch()
        waitForText("فوتبال ۳۶۰")
        expandTvRail()
        click("ورود")
        waitForText("Enter this code")
        // The QR image carries its activate URL as its content description, and the code query
        // parameter of that URL must also be shown as text.
        val qr = compose.onNode(hasContentDescription("/tv/activate?code=", substring = true)).fetchSemanticsNode()
        val activateUrl = qr.config[androidx.compose.ui.semantics.SemanticsProperties.ContentDescription].single()
        waitForText(Uri.parse(activateUrl).getQueryParameter("code")!!)
        // The first value of the pair serves as the bearer session of another account, which
        // approves this pairing.
        val (session, _) = Accounts.openSession(Accounts.findOrRegister("owner@example.org"))
        val approve = URL(activateUrl).openConnection() as HttpURLConnection
        approve.requestMethod = "POST"
        approve.setRequestProperty("Authorization", "Bearer $session")
        assertEquals(200, approve.responseCode)
        // Home shows again once the app picks up the approval. The TV token must then be in
        // tokenStore, and the rail must offer a signed-in tab.
        waitForText("فوتبال ۳۶۰")
        assertNotNull(tokenStore.read())
        expandTvRail()
        waitForText("فیلم‌ها")
    }

    @Test
    fun settingsSignOutReturnsHomeSignedOut() {
        // The account is created before launch, so the app starts signed in.
        signUp("leaver@example.org")
        launch()
        click("حساب")
        click("خروج از حساب")
        waitForText("ورود")
        // Sign-out must also leave auth without an access token.
        assertEquals(null, auth.getAccessTokenBlocking())
    }
}
