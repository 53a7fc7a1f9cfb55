/*
 * Puts a single screen in App's place inside MainActivity through setContent, so QuizScreen and
 * ResultScreen run alone. Their specs come from QuizFactory, from chosen bank questions, or are
 * written by hand. QuizScreen's onFinish writes to `finished`, which the tests compare with the
 * expected picks. A Store on the application context reads back what the screens saved. The last
 * test renders the theme twice and reads its primary colour for dark and for light.
 */
package com.daldaza.sscsaathi

import android.content.Intent
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.daldaza.sscsaathi.ui.theme.Purple40
import com.daldaza.sscsaathi.ui.theme.Purple80
import com.daldaza.sscsaathi.ui.theme._202020Theme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The public QuizScreen and ResultScreen, with specs and results from the shipped bank; the theme. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class PublicScreensTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    /**
     * The application context, so this Store reads the same prefs the screens write through their
     * own Store.
     */
    private val ctx = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val store = Store(ctx)
    /**
     * Null until onFinish runs; afterwards it maps each question index to the option handed back.
     */
    private var finished: Map<Int, Int>? = null

    private fun tap(text: String) = rule.onNodeWithText(text).performClick()
    // The screen under test takes App's place in MainActivity.
    private fun show(content: @Composable () -> Unit) = rule.runOnUiThread { rule.activity.setContent(content = content) }
    private fun quiz(spec: QuizSpec, review: Boolean) = show {
        QuizScreen(store, navigator = {}, spec = spec, reviewMode = review, onFinish = { finished = it })
    }

    @Test fun quizLocksThePickBanksMistakesAndFinishesOnTheLast() {
        val spec = QuizFactory.practice(ctx, Topics.MATHS)
        // The first pick is right and every other pick is the next option round, so every question
        // but the first is a mistake.
        val picks = spec.questions.mapIndexed { i, q -> if (i == 0) q.ans else (q.ans + 1) % 4 } // right, then wrong
        quiz(spec, review = false)
        spec.questions.forEachIndexed { i, q ->
            if (q.pyq.isNotBlank()) rule.onNodeWithText("📌 ${q.pyq}").assertExists()
            tap(q.optHi[picks[i]])
            // Tapping the right option after a pick must change nothing; the check on `finished`
            // below proves that the first pick stayed.
            tap(q.optHi[q.ans]) // locked: changes nothing
            rule.onNodeWithText(q.expHi).assertExists()
            tap("Next question")
        }
        assertEquals(picks.withIndex().associate { it.index to it.value }, finished)
        // Every wrong pick outside review mode is banked in Store's set of mistakes.
        assertEquals(spec.questions.drop(1).map { it.id }.toSet(), store.wrongIds())
    }

    @Test fun reviewShowsEveryAnswerAndHandsBackChangedPicks() {
        val spec = QuizFactory.practice(ctx, Topics.GK)
        val q = spec.questions[0]
        quiz(spec, review = true)
        // In review mode the explanation shows before any pick.
        rule.onNodeWithText(q.expHi).assertExists() // before any pick
        // Two taps on one question; only the last, option 2, comes back. Review mode banks no
        // mistakes.
        tap(q.optHi[0]); tap(q.optHi[2])
        tap("Back to summary")
        assertEquals(mapOf(0 to 2), finished)
        assertTrue(store.wrongIds().isEmpty())
    }

    @Test fun emptySpecShowsNoQuestionsAndBackFinishesEmpty() {
        // No questions, no time limit and no negative marking: the screen must still open and
        // close cleanly.
        quiz(QuizSpec(QuizMode.Practice, "History", emptyList(), 0, 0.0), review = false)
        rule.onNodeWithText("No questions yet.").assertExists()
        // The back label is in Hindi while other labels here are in English.
        tap("‹ वापस")
        assertEquals(emptyMap<Int, Int>(), finished)
    }

    @Test fun resultShowsDialWeakTopicsSolutionsAndShares() {
        val bank = QuestionBank.load(ctx)
        // m1, gk1 and m3 are picked wrong and r1 right, so 1 of 4 gives 25%.
        val qs = listOf("m1", "gk1", "m3", "r1").map { id -> bank.first { it.id == id } }
        val spec = QuizSpec(QuizMode.Practice, null, qs, 0, 0.0)
        // two Maths wrong, one GK wrong, Reasoning right
        val result = scoreOf(spec, qs.withIndex().associate { (i, q) -> i to if (i == 3) q.ans else (q.ans + 1) % 4 })
        show { ResultScreen(result, true, "सही विकल्प", "Right option", "व्याख्या", "Why", onBack = {}) }
        rule.onNodeWithText("25%").assertExists()
        // Maths, with two wrong, and GK, with one, are listed as weak topics; Reasoning is not.
        rule.onNodeWithText("→ गणित").assertExists()
        rule.onNodeWithText("→ सामान्य ज्ञान").assertExists()
        // One solution per wrong answer, headed by the Hindi label passed in because the language
        // flag is true.
        rule.onAllNodesWithText("सही विकल्प").assertCountEquals(3)
        qs.take(3).forEach { rule.onNodeWithText(it.qHi).assertExists() }
        tap("↗ शेयर करें")
        val send = shadowOf(ctx).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("मैंने SSC Saathi पर आज 1/4 सही किए 🔥 1 दिन की लगातार तैयारी!"))
    }

    @Test fun aBadgeIsEarnedOnceOnly() {
        val spec = QuizFactory.practice(ctx, Topics.ENGLISH)
        // Every pick is right, so the round earns the perfect badge.
        val result = scoreOf(spec, spec.questions.indices.associateWith { spec.questions[it].ans })
        var round by mutableStateOf(0)
        // key(round) throws the screen away and builds it anew, so the badge check runs again for
        // the same result.
        show { key(round) { ResultScreen(result, false, "", "", "", "", onBack = {}) } }
        rule.onNodeWithText("✅ Perfect round — Every answer right").assertExists()
        round++
        rule.waitForIdle()
        // Achievements keeps earned ids in "ssc_prefs" and filters them out, so the second showing
        // earns nothing.
        rule.onAllNodesWithText("🎉 New badges!").assertCountEquals(0)
    }

    @Test fun themeTakesTheFixedSchemeOfTheSystemSettingWithoutDynamicColor() {
        var dark: Color? = null
        var light: Color? = null
        show {
            // With dynamic colour off, each call must take the fixed scheme: Purple80 for dark and
            // Purple40 for light.
            _202020Theme(darkTheme = true, dynamicColor = false) { dark = MaterialTheme.colorScheme.primary }
            _202020Theme(darkTheme = false, dynamicColor = false) { light = MaterialTheme.colorScheme.primary }
        }
        rule.waitForIdle()
        assertEquals(listOf(Purple80, Purple40), listOf(dark, light))
    }
}
