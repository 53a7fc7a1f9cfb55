package com.daldaza.sscsaathi

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import com.daldaza.sscsaathi.ui.theme.Palette

// Root composable: picks the home, quiz, result or stats screen and holds the shared state.
@Composable
fun App() {
    val ctx = LocalContext.current
    val store = remember { Store(ctx) }
    // Read from the store only once; the toggle writes both this state and the store so they stay
    // in step.
    var hindi by remember { mutableStateOf(store.hindi) }
    var screen by remember { mutableStateOf<Screen>(Screen.Home) }
    var bump by remember { mutableStateOf(0) } // pull home-screen stats to refresh

    Box(Modifier.fillMaxSize().background(bg()), contentAlignment = Alignment.TopStart) {
        // Binding screen to s allows the smart cast to each Screen subtype, and the callbacks read
        // s.spec from the screen shown when they were built.
        when (val s = screen) {
            is Screen.Home -> HomeScreen(
                store, hindi, bump,
                onHindiToggle = { hindi = it; store.hindi = it },
                onStart = { spec -> screen = Screen.Quiz(spec) },
                onStats = { screen = Screen.Stats },
            )
            is Screen.Quiz -> QuizScreen(
                spec = s.spec, hindi = hindi, store = store,
                onBack = { screen = Screen.Home },
                onFinish = { ans -> screen = Screen.Result(s.spec, ans) },
            )
            is Screen.Result -> ResultScreen(
                spec = s.spec, answers = s.answers, hindi = hindi, store = store,
                onHome = { bump++; screen = Screen.Home },
                onAgain = {
                    bump++
                    screen = Screen.Quiz(
                        when (s.spec.mode) {
                            // Again builds a fresh spec through QuizFactory for the same mode
                            // instead of reusing s.spec; a practice spec without a topic falls
                            // back to "GK".
                            QuizMode.Practice -> QuizFactory.practice(ctx, s.spec.topic ?: "GK")
                            QuizMode.Daily -> QuizFactory.daily(ctx)
                            QuizMode.Mock -> QuizFactory.mock(ctx)
                        }
                    )
                },
            )
            is Screen.Stats -> StatsScreen(store, hindi, onBack = { screen = Screen.Home })
        }
    }
}

private fun bg() = Brush.verticalGradient(listOf(Palette.bgTop, Palette.bgBottom))
