/*
 * Base class for the Robolectric UI tests: each test gets freshly reset StandIns, a MainActivity
 * started on demand through launch, and helpers that wait, click and scroll through the Compose
 * semantics tree. The compose rule launches nothing itself, so a test must call launch before
 * using any node helper. Teardown closes the activity first, then signs out through the same
 * AuthRepository the tests use, and only then stops StandIns.
 */
package com.cyreren.app

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.requestFocus
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.cyreren.app.core.auth.AuthRepository
import com.cyreren.app.core.auth.EncryptedTvTokenStore
import com.cyreren.app.core.auth.SupabaseClientProvider
import com.cyreren.stubs.StandIns
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule

/** Starts the stand-ins, launches MainActivity as its launcher would, and signs out after each test. */
abstract class AppHarness {
    @get:Rule
    val compose = createEmptyComposeRule()

    val tokenStore by lazy { EncryptedTvTokenStore(ApplicationProvider.getApplicationContext()) }
    /**
     * It is given tokenStore, so a token a test writes there is the store this repository reads
     * from.
     */
    val auth by lazy { AuthRepository(SupabaseClientProvider.clientOrNull, tokenStore) }
    private var scenario: ActivityScenario<MainActivity>? = null

    @Before
    fun startStandIns() {
        StandIns.start()
        StandIns.reset()
    }

    @After
    fun signOutAndClose() {
        scenario?.close()
        // If the test never touched auth, the lazy repository is first built here.
        runBlocking { auth.signOut() }
        // Each test class may run in its own Robolectric sandbox, with its own stand-in classes.
        StandIns.stop()
    }

    /** Launches MainActivity (closing one launched before), from the launcher or with [intent]. */
    fun launch(intent: Intent? = null): ActivityScenario<MainActivity> {
        scenario?.close()
        // A TV has no touch screen, so its windows start out of touch mode, as on the device.
        val tv = ApplicationProvider.getApplicationContext<Context>().resources.configuration.uiMode and
            Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_TELEVISION
        InstrumentationRegistry.getInstrumentation().setInTouchMode(!tv)
        // The new scenario is kept so that the next launch or the teardown can close it.
        return (if (intent == null) ActivityScenario.launch(MainActivity::class.java) else ActivityScenario.launch<MainActivity>(intent))
            .also { scenario = it }
    }

    /**
     * A member extension, so it can be called wherever an AppHarness is the receiver in scope, as
     * in its subclasses; it blocks the test thread until getAccessToken returns.
     */
    fun AuthRepository.getAccessTokenBlocking(): String? = runBlocking { getAccessToken() }

    /**
     * Every account made here has the password secret123, which later sign-ins in the tests reuse.
     */
    fun signUp(email: String) = runBlocking { auth.registerWithEmail(email, "secret123").getOrThrow() }

    /** Waits for a node with [text] (the app loads from the stand-ins on other threads). */
    fun waitForText(text: String, substring: Boolean = false): SemanticsNodeInteraction {
        // Polls the unmerged tree, so text inside a merged parent such as a button still counts;
        // after 15 seconds waitUntil throws and the test fails.
        compose.waitUntil(15_000) {
            compose.onAllNodes(hasText(text, substring = substring), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
        }
        return compose.onAllNodes(hasText(text, substring = substring), useUnmergedTree = true)[0]
    }

    /** Waits for a control labelled [text] and clicks it. */
    fun click(text: String) {
        waitForText(text)
        // This search uses the merged tree, where a button's label sits on the clickable node
        // itself; OnClick runs as a semantics action, with no touch input.
        compose.onAllNodes(hasText(text) and hasClickAction())[0].performSemanticsAction(SemanticsActions.OnClick)
    }

    /** Clicks the see-all button beside the section title [title]. */
    fun seeAll(title: String) {
        val row = compose.onNode(hasText(title)).fetchSemanticsNode().boundsInRoot
        val buttons = compose.onAllNodes(hasClickAction() and hasAnySibling(hasText(title)))
        // Keeps the first button whose vertical centre lies within the title's top and bottom: for
        // a title spanning y 100 to 140, a button centred at 120 is picked and one centred at 300
        // is not.
        val index = buttons.fetchSemanticsNodes().indexOfFirst { it.boundsInRoot.center.y in row.top..row.bottom }
        buttons[index].performSemanticsAction(SemanticsActions.OnClick)
    }

    /** Clicks the poster card (or other clickable) described as [description]. */
    fun clickCard(description: String) {
        compose.waitUntil(15_000) { compose.onAllNodes(hasContentDescription(description) and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasContentDescription(description) and hasClickAction())[0].performSemanticsAction(SemanticsActions.OnClick)
    }

    /** Scrolls the screen's last lazy list or grid until an item with [text] shows. */
    fun scrollLastTo(text: String) = scrollUntilShown(text, last = true)

    // Retried while the list is still loading or a screen transition is still running.
    private fun scrollUntilShown(text: String, last: Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (true) {
            // A failed scroll, for example while no list is on screen yet, is caught and retried
            // every 100 ms; once 15 seconds have passed, the last failure is thrown.
            val scrolled = runCatching {
                val lists = compose.onAllNodes(hasScrollToIndexAction())
                (if (last) lists.onLast() else lists[0]).performScrollToNode(hasText(text))
            }
            if (scrolled.isSuccess) return
            if (System.currentTimeMillis() > deadline) throw scrolled.exceptionOrNull()!!
            Thread.sleep(100)
            compose.waitForIdle()
        }
    }

    /** Scrolls the screen's first lazy list until an item with [text] shows. */
    fun scrollTo(text: String) = scrollUntilShown(text, last = false)

    /** Focuses the TV rail's last item, which widens the rail and shows its labels. */
    fun expandTvRail() {
        // Relies on the rail's last item being the last clickable node in the tree.
        compose.onAllNodes(hasClickAction()).onLast().requestFocus()
        compose.waitForIdle()
    }
}
