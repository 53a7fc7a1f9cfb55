/*
 * Drives the whole app through MainActivity under Robolectric by tapping on-screen text, then
 * checks what each screen shows and what Store holds afterwards. The helpers find the current
 * question by matching bank questions against the visible text. They make a pick right or wrong on
 * purpose, so the expected scores are fixed in advance. The tall screen qualifier keeps every
 * option, button and stat row on screen without scrolling.
 */
package com.daldaza.sscsaathi

import android.content.Intent
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The jobs as App joins them, from MainActivity; the screen is tall enough that nothing scrolls. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class AppTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    /**
     * A getter, so each read builds a new Store on whatever rule.activity is at that moment,
     * including the new instance after recreate().
     */
    private val store get() = Store(rule.activity)

    private fun tap(text: String) = rule.onNodeWithText(text).performClick()
    private fun exists(text: String) = rule.onNodeWithText(text).assertExists()
    /**
     * Walks the bank in order and returns the first question whose text in the chosen language is
     * on screen; `first` throws if none matches.
     */
    private fun shown(hindi: Boolean = true): Question = QuestionBank.load(rule.activity)
        .first { rule.onAllNodesWithText(it.q(hindi)).fetchSemanticsNodes().isNotEmpty() }
    /**
     * A wrong pick is the option after the answer, wrapping round: with four options an answer of
     * 3 gives (3 + 1) % 4 = 0.
     */
    private fun pick(q: Question, right: Boolean, hindi: Boolean = true) =
        tap(q.options(hindi)[if (right) q.ans else (q.ans + 1) % q.optEn.size])

    @Test fun languageToggleFollowsEveryScreenAndIsKept() {
        tap("EN")
        exists("Daily Quiz")
        // Recreating the activity and still seeing the English label shows that the language
        // choice outlives the activity instance.
        rule.activityRule.scenario.recreate()
        exists("Practice by topic")
        tap("Daily Quiz")
        exists("‹ Quit")
        exists(shown(hindi = false).qEn)
    }

    @Test fun dailyQuizRevealsEachPickAndScoresThem() {
        // Opening and quitting once first; the round below still starts at 1/10, so quitting
        // neither completes the daily quiz nor keeps its place.
        tap("आज का क्विज़"); tap("‹ बंद करें")
        tap("आज का क्विज़")
        repeat(10) { i ->
            exists("${i + 1}/10")
            val q = shown()
            // The first seven picks are right and the last three wrong, which gives the 7 / 10
            // checked after the loop.
            pick(q, right = i < 7)
            exists(if (i < 7) "✓ सही!" else "✗ गलत")
            exists(q.expHi)
            tap(if (i == 9) "नतीजा देखें" else "अगला सवाल")
        }
        exists("7 / 10"); exists("शाबाश!")
        // On fresh prefs, finishing the daily quiz gives a streak of 1.
        exists("🔥 1 दिन की लगातार तैयारी!")
        assertTrue(store.dailyDoneToday)
    }

    @Test fun mockCountsDownHidesRevealAndSubmitsAtZero() {
        tap("मॉक टेस्ट")
        exists("25:00"); exists("1/20")
        val wrong = shown(); pick(wrong, right = false)
        // Unlike the daily quiz, the mock does not reveal whether a pick was right.
        rule.onAllNodesWithText("✗ गलत").assertCountEquals(0)
        tap("अगला सवाल")
        tap("अगला सवाल") // skipped
        val right = shown(); pick(right, right = true)
        // Runs the clock a second past the 25 minutes so the timer passes zero and the mock
        // submits by itself.
        rule.mainClock.advanceTimeBy(25 * 60 * 1000L + 1000)
        rule.waitForIdle()
        exists("1 / 20")
        // Here 1 right, 1 wrong and 18 skipped give 1 − 0.25 = 0.75 with negative marking.
        exists("स्कोर (ऋणात्मक अंकन सहित): 0.75")
        assertEquals(0.75, store.bestMockScore, 1e-6)
        // bumpMock tallied each answer under its topic
        val tallies = listOf(wrong to 0, right to 1).groupBy({ it.first.topic }, { it.second })
        // Accuracy per topic is right × 100 / answered: if both questions share a topic, that is 1
        // × 100 / 2 = 50; otherwise 0 and 100.
        tallies.forEach { (topic, c) -> assertEquals(c.sum() * 100 / c.size, store.topicAccuracy(topic)) }
    }

    @Test fun practiceKeepsToTheTopic() {
        tap("गणित")
        repeat(5) { i ->
            exists("${i + 1}/5")
            val q = shown()
            assertEquals(Topics.MATHS, q.topic)
            pick(q, right = true)
            tap(if (i == 4) "नतीजा देखें" else "अगला सवाल")
        }
        exists("5 / 5")
    }

    @Test fun resultTryAgainAndHomeRefreshTheStats() {
        // Seeds every English question as a mistake, so the all-right round below must clear them.
        QuestionBank.byTopic(rule.activity, Topics.ENGLISH).forEach { store.addWrong(it.id) }
        fun round(right: Boolean) = repeat(5) { i ->
            pick(shown(), right)
            tap(if (i == 4) "नतीजा देखें" else "अगला सवाल")
        }
        tap("अंग्रेज़ी"); round(right = false)
        exists("0 / 5"); exists("अभ्यास जारी रखें")
        tap("फिर से हल करें")
        assertEquals(Topics.ENGLISH, shown().topic)
        round(right = true)
        exists("5 / 5")
        assertTrue(store.wrongIds().isEmpty())
        tap("होम")
        // Five right out of ten answered gives 50%, both overall and for English.
        rule.onAllNodesWithText("50%").assertCountEquals(2) // accuracy, now shown, and the English row
    }

    @Test fun shareSendsTheScoreInTheChosenLanguage() {
        tap("EN"); tap("Reasoning")
        repeat(5) { i ->
            pick(shown(hindi = false), right = i > 0, hindi = false)
            tap(if (i == 4) "See result" else "Next question")
        }
        tap("Share on WhatsApp")
        // Sharing starts a chooser; the text is inside the wrapped send intent, not on the chooser
        // itself.
        val chooser = shadowOf(rule.activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("I scored 4/5 on SSC Saathi today!"))
    }

    @Test fun progressShowsTheStoredStats() {
        // Seeds GK at 3 of 4 right, one finished daily quiz and a mock score, all before the
        // Progress screen is opened.
        store.recordAttempt(Topics.GK, 3, 4)
        store.completeDaily(3, 4)
        store.recordMock(12.5)
        tap("मेरी प्रगति देखें")
        exists("मेरी प्रगति")
        rule.onAllNodesWithText("1").assertCountEquals(2) // streak and best streak
        exists("4")
        rule.onAllNodesWithText("75%").assertCountEquals(2) // accuracy overall and in GK
        // The three topics other than GK have no answers, so each shows a dash.
        rule.onAllNodesWithText("—").assertCountEquals(3) // topics with no answers
        exists("सर्वश्रेष्ठ मॉक स्कोर: 12.50")
        tap("‹ वापस")
        exists("मेरी प्रगति देखें")
    }
}
