package com.daldaza.sscsaathi

data class QuizResult(
    val mode: QuizMode,
    val topic: String?,
    val total: Int,
    val correct: Int,
    val wrong: Int,
    val skipped: Int,
    val score: Double
) {
    /**
     * Integer division truncates, so 7 of 9 gives 77 and an empty quiz gives 0.
     */
    val percent: Int get() = if (total == 0) 0 else (correct * 100 / total)
}
