/*
 * Scores by position: a missing entry is skipped, a match with ans is correct, and each wrong pick
 * costs negativeMark, so 18 right and 4 wrong at 0.25 give 17.0.
 */
package com.daldaza.sscsaathi

fun scoreOf(spec: QuizSpec, answers: Map<Int, Int>): QuizResult {
    var correct = 0
    var wrong = 0
    val wrongDetails = mutableListOf<WrongDetail>()
    spec.questions.forEachIndexed { i, q ->
        val a = answers[i] ?: return@forEachIndexed
        if (a == q.ans) correct++ else { wrong++; wrongDetails += WrongDetail(q, a) }
    }
    val skipped = spec.questions.size - correct - wrong
    val score = correct - wrong * spec.negativeMark
    return QuizResult(spec.mode, spec.topic, spec.questions.size, correct, wrong, skipped, score, wrongDetails)
}
