/*
 * Builds quiz specs from the question bank. Daily takes up to 10 questions from a shuffle seeded
 * by the local day number, so the set stays fixed all day. Practice takes up to 10 questions of
 * one topic, and mock up to 25 from the whole bank, each freshly shuffled. Only mock gets a
 * 1500-second timer and a 0.25 penalty per wrong answer.
 */
package com.daldaza.sscsaathi

import android.content.Context
import kotlin.math.min
import kotlin.random.Random

object QuizFactory {
    const val DAILY_COUNT = 10
    const val PRACTICE_COUNT = 10
    const val MOCK_COUNT = 25
    const val MOCK_SECONDS = 25 * 60

    // same 10 questions all day: seed by day index
    fun daily(context: Context): QuizSpec {
        val pool = QuestionBank.load(context)
        val picked = pool.shuffled(Random(Day.index().toLong()))
            .take(min(DAILY_COUNT, pool.size))
        return QuizSpec(QuizMode.Daily, null, picked, 0, 0.0)
    }

    fun practice(context: Context, topic: String): QuizSpec {
        val pool = QuestionBank.byTopic(context, topic)
        val picked = pool.shuffled().take(min(PRACTICE_COUNT, pool.size))
        return QuizSpec(QuizMode.Practice, topic, picked, 0, 0.0)
    }

    fun mock(context: Context): QuizSpec {
        val pool = QuestionBank.load(context)
        val picked = pool.shuffled().take(min(MOCK_COUNT, pool.size))
        return QuizSpec(QuizMode.Mock, null, picked, MOCK_SECONDS, 0.25)
    }
}
