/*
 * Waits until no node shows CyreRen, then until the texts gathered from the unmerged tree, content
 * descriptions in brackets, stay unchanged for over 1.5 seconds, each wait capped at 30 seconds,
 * and only then prints them and captures the first root.
 */
package com.cyreren.stubs

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.test.core.app.ActivityScenario
import com.cyreren.app.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command's host part (Robolectric stands in for the device): starts the stand-ins,
 * launches MainActivity as the launcher would, waits for splash to hand over, prints the texts on
 * screen and saves a screenshot to target/screenshots/start-<device>.png.
 * Run: mvn -q test -Dtest=StartApp [-Ddevice=tv]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val device = System.getProperty("device", "phone")
        RuntimeEnvironment.setQualifiers(if (device == "tv") "+w960dp-h540dp-land-television" else "+w411dp-h891dp")
        StandIns.start()
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitUntil(30_000) { compose.onAllNodes(hasText("CyreRen")).fetchSemanticsNodes().isEmpty() }
            var shown = emptyList<String>()
            var stableSince = System.currentTimeMillis()
            compose.waitUntil(30_000) {
                val now = texts()
                if (now != shown) { shown = now; stableSince = System.currentTimeMillis() }
                System.currentTimeMillis() - stableSince > 1_500
            }
            println("=== on screen ($device):")
            shown.forEach { println("  $it") }
            val file = File("target/screenshots/start-$device.png").apply { parentFile.mkdirs() }
            val bitmap = compose.onAllNodes(isRoot()).onFirst().captureToImage().asAndroidBitmap()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("=== screenshot: ${file.absolutePath}")
        }
        StandIns.stop()
    }

    private fun texts(): List<String> = compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes()
        .flatMap { collect(it) }

    private fun collect(node: SemanticsNode): List<String> =
        listOfNotNull(
            node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" "),
            node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")?.let { "[$it]" },
        ) + node.children.flatMap { collect(it) }
}
