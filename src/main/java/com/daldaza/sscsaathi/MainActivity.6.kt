package com.daldaza.sscsaathi

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.daldaza.sscsaathi.ui.theme.Palette

@Composable
private fun ResultScreen(
    spec: QuizSpec,
    answers: Map<Int, Int>,
    hindi: Boolean,
    store: Store,
    onHome: () -> Unit,
    onRetry: () -> Unit,
) {
    val context = LocalContext.current
    val result = remember(spec, answers) { scoreOf(spec, answers) }
    var newStreak by remember { mutableStateOf(0) }

    // Keyed on result, so the attempt is recorded once per scored result rather than on every
    // recomposition. A new spec or answers map gives a new result and records again.
    LaunchedEffect(result) {
        store.recordAttempt(spec.topic, result.correct, result.total)
        if (spec.mode == QuizMode.Daily) {
            // Writing this state after the store call recomposes the card so the streak line can
            // appear. Until then it stays 0.
            newStreak = store.completeDaily(result.correct, result.total)
        }
        if (spec.mode == QuizMode.Mock) store.recordMock(result.score)
        // A question answered correctly this time is cleared from the wrong-answer list.
        spec.questions.forEachIndexed { i, q ->
            val picked = answers[i]
            // A skipped question (no entry in answers) never clears its wrong-answer record.
            if (picked != null && picked == q.ans) store.clearWrong(q.id)
        }
    }

    // Inclusive threshold: a percent of exactly 60 counts as passed.
    val passed = result.percent >= 60

    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(start = 18.dp, top = 30.dp, end = 18.dp, bottom = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val emoji = if (passed) "🎉" else "💪"
        Text(emoji, fontSize = 48.sp)
        Spacer(Modifier.height(6.dp))
        Text(if (passed) { if (hindi) "शाबाश!" else "Well done!" } else { if (hindi) "अभ्यास जारी रखें" else "Keep practising" }, color = Palette.ink, fontSize = 22.sp, fontWeight = FontWeight.Bold)

        Spacer(Modifier.height(18.dp))
        Column(
            Modifier.fillMaxWidth().background(Palette.card, RoundedCornerShape(16.dp)).border(1.dp, Palette.line, RoundedCornerShape(16.dp)).padding(18.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text("${result.correct} / ${result.total}", color = Palette.saffron, fontSize = 34.sp, fontWeight = FontWeight.Bold)
            Text(if (hindi) "सही उत्तर" else "correct", color = Palette.muted, fontSize = 12.sp)
            Spacer(Modifier.height(14.dp))
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.Top) {
                Stat(if (hindi) "सही" else "Correct", result.correct.toString(), Palette.green)
                Stat(if (hindi) "गलत" else "Wrong", result.wrong.toString(), Palette.red)
                Stat(if (hindi) "छोड़े" else "Skipped", result.skipped.toString(), Palette.muted)
            }

            if (spec.mode == QuizMode.Mock) {
                Spacer(Modifier.height(12.dp))
                val scoreLabel = if (hindi) "स्कोर (ऋणात्मक अंकन सहित): " else "Score (with negative marking): "
                // Two decimals in the default locale: a score of 7.5 shows as "7.50", and some
                // locales use a comma as the separator.
                val scoreVal = "%.2f".format(result.score)
                Text(scoreLabel + scoreVal, color = Palette.inkSoft, fontSize = 13.sp)
            }

            // Hidden while newStreak is 0, including before completeDaily has returned.
            if (spec.mode == QuizMode.Daily && newStreak > 0) {
                Spacer(Modifier.height(12.dp))
                val daysMsg = if (hindi) " दिन की लगातार तैयारी!" else "-day streak!"
                Text("🔥 $newStreak$daysMsg", color = Palette.saffron, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            }
        }

        Spacer(Modifier.height(16.dp))
        // Reads newStreak when tapped, so a share made before the effect finishes carries 0.
        ActionBtn(if (hindi) "WhatsApp पर शेयर करें" else "Share on WhatsApp", Palette.green) { shareResult(result, hindi, context, newStreak) }
        Spacer(Modifier.height(9.dp))
        ActionBtn(if (hindi) "फिर से हल करें" else "Try again", Palette.blue) { onRetry() }
        Spacer(Modifier.height(9.dp))
        ActionBtn(if (hindi) "होम" else "Home", Palette.cardSoft, Palette.ink) { onHome() }
    }
}
