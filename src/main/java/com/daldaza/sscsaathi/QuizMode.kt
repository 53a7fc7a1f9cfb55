/*
 * Names the three kinds of quiz that the screens and the factory branch on.
 */
package com.daldaza.sscsaathi

enum class QuizMode { Daily, Practice, Mock }
