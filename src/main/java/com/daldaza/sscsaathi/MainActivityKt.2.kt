package com.daldaza.sscsaathi

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.daldaza.sscsaathi.ui.theme.Palette

import kotlinx.coroutines.delay

// ---------- Quiz screen ----------

@Composable
private fun QuizScreen(spec: QuizSpec, hindi: Boolean, store: Store, onClose: () -> Unit, onDone: (Map<Int, Int>) -> Unit) {
        var index by remember { mutableStateOf(0) }
        // Maps question index to chosen option index; a missing key means unanswered.
        val answers = remember { mutableStateMapOf<Int, Int>() }
        var revealed by remember { mutableStateOf(false) }

        // Countdown for the timed quiz; submits automatically at zero.
        var secondsLeft by remember { mutableStateOf(spec.durationSec) }
        // Keyed on spec; an untimed quiz (durationSec of zero or less) never starts the countdown.
        // At zero it submits whatever is answered so far, even mid-question.
        LaunchedEffect(spec) {
            if (spec.durationSec <= 0) return@LaunchedEffect
            while (secondsLeft > 0) { delay(1000); secondsLeft -= 1 }
            // toMap hands over a snapshot copy, not the live state map.
            onDone(answers.toMap())
        }

        // spec.questions must not be empty. index stays within 0 until size minus 1 because Next
        // only increments when this is not the last question.
        val q = spec.questions[index]
        val selected = answers[index]
        val isMock = spec.mode == QuizMode.Mock

        Column(Modifier.fillMaxSize().padding(start = 18.dp, top = 26.dp, end = 18.dp, bottom = 20.dp)) {
            Row(
                Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    if (hindi) "‹ बंद करें" else "‹ Quit",
                    color = Palette.muted,
                    fontSize = 14.sp,
                    modifier = Modifier.clickable { onClose() }
                )
                Spacer(Modifier.weight(1f))
                if (spec.durationSec > 0) {
                    // For example, 125 seconds shows as 02:05; under a minute it turns red.
                    val mins = secondsLeft / 60
                    val secs = secondsLeft % 60
                    Text(
                        "%02d:%02d".format(mins, secs),
                        color = if (secondsLeft < 60) Palette.red else Palette.amber,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(Modifier.width(10.dp))
                }
                Text(
                    "${index + 1}/${spec.questions.size}",
                    color = Palette.inkSoft,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
            Spacer(Modifier.height(10.dp))
            // On question 3 of 10 the bar is 0.3 full, so it reaches 1.0 on the last question.
            LinearProgressIndicator(
                progress = { (index + 1).toFloat() / spec.questions.size.toFloat() },
                modifier = Modifier.fillMaxWidth().height(4.dp),
                color = Palette.saffron,
                trackColor = Palette.line
            )
            Spacer(Modifier.height(16.dp))

            Column(Modifier.weight(1f).verticalScroll(rememberScrollState())) {
                Text(
                    Topics.label(q.topic, hindi),
                    color = Palette.muted,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(Modifier.height(6.dp))
                Text(
                    q.q(hindi),
                    color = Palette.ink,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 26.sp
                )
                Spacer(Modifier.height(16.dp))

                val isRevealed = revealed && !isMock   // mock mode hides correctness
                // An option locks on the first tap: once answers[index] is set, later taps on the
                // same question do nothing, so the choice cannot change and a mock question is
                // counted by bumpMock at most once.
                q.options(hindi).forEachIndexed { i, opt ->
                    OptionRow(
                        text = opt,
                        index = i,
                        selected = selected,
                        correct = q.ans,
                        revealed = isRevealed,
                        onClick = {
                            if (answers[index] == null && !(revealed && !isMock)) {
                                answers[index] = i
                                if (isMock) store.bumpMock(q.topic, i == q.ans)
                                if (!isMock) revealed = true
                            }
                        }
                    )
                    Spacer(Modifier.height(9.dp))
                }

                if (isRevealed) {
                    Spacer(Modifier.height(6.dp))
                    // selected is always set here, since a reveal only follows an answer.
                    Column(
                        Modifier
                            .fillMaxWidth()
                            .background(if (selected == q.ans) Palette.greenBg else Palette.redBg, RoundedCornerShape(12.dp))
                            .padding(13.dp)
                    ) {
                        Text(
                            if (selected == q.ans)
                                if (hindi) "✓ सही!" else "✓ Correct!"
                            else
                                if (hindi) "✗ गलत" else "✗ Wrong",
                            color = if (selected == q.ans) Palette.green else Palette.red,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Spacer(Modifier.height(4.dp))
                        Text(q.explanation(hindi), color = Palette.inkSoft, fontSize = 13.sp, lineHeight = 19.sp)
                    }
                }
            }

            Spacer(Modifier.height(12.dp))
            // Mock mode lets the user move on without answering, leaving that index absent from
            // answers; practice mode needs a reveal, and a reveal happens only after an answer.
            val canProceed = isMock || revealed
            val isLast = index == spec.questions.size - 1
            Text(
                if (isLast)
                    if (hindi) "नतीजा देखें" else "See result"
                else
                    if (hindi) "अगला सवाल" else "Next question",
                color = if (canProceed) Palette.bgTop else Palette.muted,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(if (canProceed) Palette.saffron else Palette.card, RoundedCornerShape(14.dp))
                    .clickable(enabled = canProceed) {
                        // Resetting revealed hides the next question's feedback; answers keeps
                        // earlier choices by index.
                        if (isLast) onDone(answers.toMap())
                        else { index++; revealed = false }
                    }
                    .padding(vertical = 15.dp)
            )
        }
    }
