package com.daldaza.sscsaathi

data class QuizResult(
    val mode: QuizMode,
    val topic: String?,
    val total: Int,
    val correct: Int,
    val wrong: Int,
    val skipped: Int,
    val score: Double,
    val wrongDetails: List<WrongDetail> = emptyList()
) {
    /**
     * Integer division truncates, so 7 of 9 gives 77 and an empty quiz gives 0.
     */
    val percent: Int get() = if (total == 0) 0 else (correct * 100 / total)

    /** The topics of the wrong answers, most missed first; a tie keeps the order of the questions. */
    fun weakCategories(): List<String> =
        wrongDetails.groupingBy { it.question.topic }.eachCount().entries
            .sortedByDescending { it.value }.map { it.key }
}
