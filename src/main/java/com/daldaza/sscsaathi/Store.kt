/*
 * Keeps settings and progress in one private SharedPreferences file. Each value is read on demand
 * and written through apply(), so the object caches nothing. Daily completion drives a streak
 * counted in Day.index() units. Quiz attempts feed both per-topic and overall counters, while mock
 * answers feed only per-topic counters. Bookmarks and wrong answers are string id sets rewritten
 * whole on every change.
 */
package com.daldaza.sscsaathi

import android.content.Context
import android.content.SharedPreferences

/** SharedPreferences backed persistence: streak, stats, bookmarks, mistakes and best mock score. */
class Store(context: Context) {
    private val p = context.getSharedPreferences("ssc_prefs", Context.MODE_PRIVATE)

    var hindi: Boolean
        get() = p.getBoolean("hindi", true)
        set(v) = p.edit().putBoolean("hindi", v).apply()

    var onboarded: Boolean
        get() = p.getBoolean("onboarded", false)
        set(v) = p.edit().putBoolean("onboarded", v).apply()

    // ---- daily streak ----
    private val lastDailyDay get() = p.getInt("last_daily_day", -1)
    /** Current streak, 0 if missed a day. */
    val streak: Int
        get() = when {
            lastDailyDay < 0 -> 0
            // A gap of 0 or 1 day keeps the stored streak: with last 100 and today 101 it still
            // shows, but today 102 shows 0.
            Day.index() - lastDailyDay <= 1 -> p.getInt("streak", 0)
            else -> 0
        }
    val dailyDoneToday: Boolean get() = lastDailyDay == Day.index()

    fun completeDaily(correct: Int, total: Int): Int {
        val today = Day.index()
        // A second call on the same day records nothing and returns the current streak.
        if (lastDailyDay == today) return streak
        // A consecutive day extends the streak and any other gap restarts it: stored 4 with last
        // 100 and today 101 gives 5, while today 103 gives 1.
        val cur = if (today - lastDailyDay == 1) p.getInt("streak", 0) + 1 else 1
        p.edit()
            .putInt("last_daily_day", today)
            .putInt("streak", cur)
            .putInt("best_streak", maxOf(cur, p.getInt("best_streak", 0)))
            .putInt("daily_correct_$today", correct)
            .putInt("daily_total_$today", total)
            .apply()
        return cur
    }
    val bestStreak: Int get() = p.getInt("best_streak", 0)

    // ---- topic accuracy ----
    fun recordAttempt(topic: String?, correct: Int, total: Int) {
        // A null topic is counted under the key All, and each call adds to both the topic counters
        // and the global counters.
        val key = topic ?: "All"
        p.edit()
            .putInt("att_$key", p.getInt("att_$key", 0) + 1)
            .putInt("cor_$key", p.getInt("cor_$key", 0) + correct)
            .putInt("tot_$key", p.getInt("tot_$key", 0) + total)
            .putInt("q_answered", p.getInt("q_answered", 0) + total)
            .putInt("q_correct", p.getInt("q_correct", 0) + correct)
            .apply()
    }
    /** One answered mock question counts toward its topic's accuracy; recordAttempt keeps the totals. */
    fun bumpMock(topic: String, correct: Boolean) {
        // Only tot_ and cor_ change, so mock answers move topicAccuracy but not totalAnswered,
        // totalCorrect or att_.
        p.edit()
            .putInt("tot_$topic", p.getInt("tot_$topic", 0) + 1)
            .putInt("cor_$topic", p.getInt("cor_$topic", 0) + if (correct) 1 else 0)
            .apply()
    }
    val totalAnswered: Int get() = p.getInt("q_answered", 0)
    val totalCorrect: Int get() = p.getInt("q_correct", 0)
    /**
     * Integer division floors the result: 2 correct out of 3 gives 66.
     */
    val accuracy: Int get() = if (totalAnswered == 0) 0 else totalCorrect * 100 / totalAnswered
    fun topicAccuracy(topic: String): Int {
        val tot = p.getInt("tot_$topic", 0)
        // Returns -1 when the topic has no recorded questions, which keeps it distinct from 0
        // percent.
        return if (tot == 0) -1 else p.getInt("cor_$topic", 0) * 100 / tot
    }

    fun recordMock(score: Double) {
        val best = p.getFloat("best_mock", 0f)
        // Only a higher score overwrites the best, and it is stored as a Float.
        if (score > best) p.edit().putFloat("best_mock", score.toFloat()).apply()
    }
    val bestMockScore: Double get() = p.getFloat("best_mock", 0f).toDouble()

    // ---- bookmarks & mistake bank ----
    private fun ids(key: String) = p.getStringSet(key, emptySet())!!.toMutableSet()

    fun toggleBookmark(id: String) {
        // ids returns a new mutable copy, so the copy is edited and then written back whole.
        val s = ids("bookmarks")
        // add returns false when the id is already present, and the remove then toggles it off.
        if (!s.add(id)) s.remove(id)
        p.edit().putStringSet("bookmarks", s).apply()
    }
    fun isBookmarked(id: String) = id in ids("bookmarks")
    fun bookmarks(): Set<String> = ids("bookmarks")

    fun addWrong(id: String) {
        val s = ids("wrong"); s.add(id); p.edit().putStringSet("wrong", s).apply()
    }
    fun clearWrong(id: String) {
        val s = ids("wrong"); if (s.remove(id)) p.edit().putStringSet("wrong", s).apply()
    }
    fun wrongIds(): Set<String> = ids("wrong")
}
