package com.daldaza.sscsaathi

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): launches MainActivity, prints the texts Home shows and writes
 * target/home.png. As a test it checks Home on a first launch.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test fun launchShowsHome() {
        rule.waitForIdle()
        val texts = rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes().flatMap { n -> n.config[SemanticsProperties.Text].map { it.text } }
        texts.forEach(::println)

        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val png = File("target/home.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("PNG: ${png.absolutePath}")

        // Hindi by default; a new user has no accuracy yet and every topic is new.
        val expected = listOf("SSC Saathi", "0 दिन की लगातार तैयारी", "आज का क्विज़ बाकी है", "आज का क्विज़",
            "मॉक टेस्ट", "विषयवार अभ्यास", "मेरी प्रगति देखें") + Topics.all.map { Topics.label(it, true) }
        expected.forEach { assertTrue(it, it in texts) }
        assertTrue(texts.count { it == "नया" } == 4)
        assertTrue(texts.none { it == "सटीकता" })
    }
}
