/*
 * Checks the rules the screens rely on, using Robolectric's application context and a Store over
 * it, and reads values back after each call. lastDaily writes the prefs keys directly to fake a
 * daily quiz finished some days ago. The other tests cover scoring with negative marking, the
 * weak-topic ranking, the sets QuizFactory builds, and the fields the shipped bank supplies.
 */
package com.daldaza.sscsaathi

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the jobs rest on: Store, scoreOf, QuizFactory and the bank. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    private val ctx = ApplicationProvider.getApplicationContext<Context>()
    private val store = Store(ctx)
    /**
     * Writes the raw keys with commit, which is synchronous, so Store sees them on its next read;
     * the day is given relative to Day.index().
     */
    private fun lastDaily(daysAgo: Int, streak: Int) = ctx.getSharedPreferences("ssc_prefs", Context.MODE_PRIVATE).edit()
        .putInt("last_daily_day", Day.index() - daysAgo).putInt("streak", streak).putInt("best_streak", streak).commit()

    @Test fun streakGrowsOnNextDayOnceAndRestartsAfterAGap() {
        assertEquals(0, store.streak)
        lastDaily(daysAgo = 1, streak = 4)
        // The last daily quiz was yesterday, so the stored streak of 4 still counts.
        assertEquals(4, store.streak)
        assertFalse(store.dailyDoneToday)
        // Finishing today extends 4 to 5; a second finish on the same day returns 5 again.
        assertEquals(5, store.completeDaily(7, 10))
        assertEquals(5, store.completeDaily(10, 10)) // same day: unchanged
        assertTrue(store.dailyDoneToday)
        assertEquals(5, store.bestStreak)

        lastDaily(daysAgo = 2, streak = 5)
        // A gap of two days makes the streak read 0; the next finish restarts it at 1, and the
        // best streak keeps 5.
        assertEquals(0, store.streak)
        assertEquals(1, store.completeDaily(7, 10))
        assertEquals(5, store.bestStreak)
    }

    @Test fun accuracyCountsAttemptsAndMockAnswersPerTopic() {
        assertEquals(-1, store.topicAccuracy(Topics.GK))
        store.recordAttempt(Topics.GK, 2, 3)
        // Integer percent: 2 × 100 / 3 = 66, truncated.
        assertEquals(66, store.topicAccuracy(Topics.GK))
        assertEquals(66, store.accuracy)
        store.bumpMock(Topics.GK, true)
        store.bumpMock(Topics.MATHS, false)
        // bumpMock adds to the topic counts only: GK becomes 3 of 4, which is 75, and Maths 0 of
        // 1, which is 0.
        assertEquals(75, store.topicAccuracy(Topics.GK))
        assertEquals(0, store.topicAccuracy(Topics.MATHS))
        assertEquals(3, store.totalAnswered) // bumpMock leaves the totals to recordAttempt
        store.recordAttempt(null, 1, 1)
        assertEquals(4, store.totalAnswered)
        // A null topic adds to the totals but to no topic.
        assertEquals(75, store.topicAccuracy(Topics.GK))
    }

    @Test fun bestMockKeepsTheHighest() {
        store.recordMock(-1.5)
        // A negative mock score does not replace the starting best of 0.0.
        assertEquals(0.0, store.bestMockScore, 0.0)
        store.recordMock(10.5); store.recordMock(8.0)
        assertEquals(10.5, store.bestMockScore, 1e-6)
    }

    @Test fun bookmarksMistakesAndOnboardingAreKept() {
        // Toggling m1 twice removes it again; clearing an unknown id is a no-op.
        store.toggleBookmark("m1"); store.toggleBookmark("e2"); store.toggleBookmark("m1")
        assertEquals(setOf("e2"), store.bookmarks())
        assertTrue(store.isBookmarked("e2"))
        store.addWrong("r1"); store.addWrong("r2"); store.clearWrong("r1"); store.clearWrong("x")
        assertEquals(setOf("r2"), store.wrongIds())
        assertFalse(store.onboarded)
        store.onboarded = true
        // A new Store reads the flag back, so it is persisted, not held in memory.
        assertTrue(Store(ctx).onboarded)
    }

    @Test fun scoreOfCountsPicksWithNegativeMarkingAndRanksWeakTopics() {
        val bank = QuestionBank.load(ctx)
        val qs = listOf("gk1", "m1", "m3", "r1", "e1").map { id -> bank.first { it.id == id } }
        val wrong = { q: Question -> (q.ans + 1) % 4 }
        // gk1 wrong, m1 wrong, m3 wrong, r1 right, e1 skipped
        val answers = mapOf(0 to wrong(qs[0]), 1 to wrong(qs[1]), 2 to wrong(qs[2]), 3 to qs[3].ans)
        // With 0.25 per wrong answer: 1 − 3 × 0.25 = 0.25; the percent is 1 right of 5 = 20.
        val r = scoreOf(QuizSpec(QuizMode.Mock, null, qs, 60, 0.25), answers)
        assertEquals(listOf(1, 3, 1), listOf(r.correct, r.wrong, r.skipped))
        assertEquals(0.25, r.score, 1e-9)
        assertEquals(20, r.percent)
        // Wrong answers are listed in question order, each with the option that was picked.
        assertEquals(listOf("gk1", "m1", "m3"), r.wrongDetails.map { it.question.id })
        assertEquals(wrong(qs[1]), r.wrongDetails[1].picked)
        // Maths, with two wrong, ranks before GK, with one.
        assertEquals(listOf(Topics.MATHS, Topics.GK), r.weakCategories())
        // The same answers in a daily quiz, which has no negative marking, score a plain 1.0.
        assertEquals(1.0, scoreOf(QuizSpec(QuizMode.Daily, null, qs, 0, 0.0), answers).score, 1e-9)
    }

    @Test fun factoryFixesTheDailySetAndKeepsPracticeToItsTopic() {
        val daily = QuizFactory.daily(ctx)
        assertEquals(10, daily.questions.size)
        // Two calls on the same day give equal specs, so the daily set is fixed for the day.
        assertEquals(daily, QuizFactory.daily(ctx))
        val practice = QuizFactory.practice(ctx, Topics.REASONING)
        assertEquals(5, practice.questions.size)
        assertTrue(practice.questions.all { it.topic == Topics.REASONING })
        assertEquals(Topics.REASONING, practice.title)
        val mock = QuizFactory.mock(ctx)
        // 1500 seconds is the 25:00 the mock timer starts from.
        assertEquals(listOf(20, 1500), listOf(mock.questions.size, mock.durationSec))
        assertEquals("Mock", mock.title)
    }

    @Test fun bankReadsEveryTopicAndTheOptionalKeys() {
        val bank = QuestionBank.load(ctx)
        assertEquals(Topics.all.toSet(), bank.map { it.topic }.toSet())
        assertTrue(bank.all { it.optEn.size == 4 && it.optHi.size == 4 && it.ans in 0..3 })
        // Only m2 carries both a previous-paper note and an SVG image, and every other question
        // has both fields empty.
        val withExtras = bank.filter { it.pyq.isNotBlank() && it.img.startsWith("<svg") }
        assertEquals(listOf("m2"), withExtras.map { it.id })
        assertTrue((bank - withExtras.toSet()).all { it.pyq == "" && it.img == "" })
    }
}
