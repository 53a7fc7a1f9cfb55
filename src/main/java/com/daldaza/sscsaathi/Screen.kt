/*
 * Navigation destinations: Quiz carries a QuizSpec, and Result carries the same spec plus an
 * Int-to-Int answers map.
 */
package com.daldaza.sscsaathi

/** Destinations the app can show. */
sealed class Screen {
    data object Home : Screen()
    data object Stats : Screen()
    data class Quiz(val spec: QuizSpec) : Screen()
    data class Result(val spec: QuizSpec, val answers: Map<Int, Int>) : Screen()
}
