package com.daldaza.sscsaathi

import android.content.Context

/** Badges a round can earn; each is earned once, kept in the app's "ssc_prefs". */
object Achievements {
    data class Badge(val id: String, val titleEn: String, val titleHi: String, val descEn: String, val descHi: String)

    private val perfect = Badge("perfect", "Perfect round", "पूरे अंक", "Every answer right", "हर जवाब सही")
    private val better = Badge("better", "Better than last time", "पिछली बार से बेहतर",
        "More right than the round before", "पिछले राउंड से ज़्यादा सही")
    private val streak3 = Badge("streak3", "3-day streak", "3 दिन की लय", "A quiz three days in a row", "लगातार तीन दिन क्विज़")

    /** The badges this round earns for the first time; the round's score becomes the next [LastRound.score]. */
    fun check(ctx: Context, previousScore: Int, score: Int, total: Int, streak: Int): List<Badge> {
        val p = ctx.getSharedPreferences("ssc_prefs", Context.MODE_PRIVATE)
        val had = p.getStringSet("badges", emptySet())!!
        // previousScore is -1 before any round, so the first round beats nothing.
        val earned = listOfNotNull(
            perfect.takeIf { total > 0 && score == total },
            better.takeIf { previousScore >= 0 && score > previousScore },
            streak3.takeIf { streak >= 3 },
        ).filter { it.id !in had }
        LastRound.score = score
        if (earned.isNotEmpty()) p.edit().putStringSet("badges", had + earned.map { it.id }).apply()
        return earned
    }
}
