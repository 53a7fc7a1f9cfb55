package com.daldaza.sscsaathi

/**
 * QuizFactory builds Daily and Practice with durationSec 0 and negativeMark 0.0.
 */
data class QuizSpec(
    val mode: QuizMode,
    val topic: String?,
    val questions: List<Question>,
    val durationSec: Int,
    val negativeMark: Double   // 0.0 = none
) {
    /** The page title: the topic, else the mode's name. */
    val title: String get() = topic ?: mode.name
}
