package com.daldaza.sscsaathi

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.daldaza.sscsaathi.ui.theme.Palette

/**
 * Steps through spec.questions one at a time and reports the chosen option per question index
 * through onFinish. In review mode every answer is shown at once and picks can change freely.
 */
@Composable
fun QuizScreen(
    store: Store,
    navigator: Navigator,
    spec: QuizSpec,
    reviewMode: Boolean,
    onFinish: (Map<Int, Int>) -> Unit,
) {
    var questionIndex by remember { mutableStateOf(0) }
    var answered by remember { mutableStateOf(false) }
    val answers = remember { mutableStateMapOf<Int, Int>() }
    // Guard first: an empty list would make the questions[questionIndex] lookup below throw.
    if (spec.questions.isEmpty()) {
        Screen(
            store = store,
            navigator = navigator,
            title = spec.title,
            onBack = { onFinish(emptyMap()) },
        ) {
            EmptyState("No questions yet.")
        }
        return
    }
    // Relies on questionIndex staying below spec.questions.size.
    val question = spec.questions[questionIndex]
    Screen(
        store = store,
        navigator = navigator,
        title = spec.title,
        onBack = if (reviewMode) null else ({ onFinish(emptyMap()) }),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = "Question ${questionIndex + 1}/${spec.questions.size}",
                color = Palette.inkSoft,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Text(
                text = if (reviewMode) "Review" else spec.mode.name,
                color = Palette.saffron,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
            )
        }
        Spacer(Modifier.height(6.dp))
        // Counts the current question as done, e.g. the third of ten shows (2 + 1) / 10 = 0.3.
        LinearProgressIndicator(
            progress = { (questionIndex + 1.0f) / spec.questions.size },
            modifier = Modifier.fillMaxWidth().height(6.dp),
            color = Palette.saffron,
            trackColor = Palette.cardSoft,
        )
        Spacer(Modifier.height(14.dp))
        UniNotePanel(question.pyq)
        if (question.pyq.isNotBlank()) Spacer(Modifier.height(11.dp))
        Text(
            text = question.q,
            color = Palette.ink,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 25.sp,
        )
        if (question.img.isNotBlank()) {
            Spacer(Modifier.height(14.dp))
            SvgDiagram(question.img)
        }
        Spacer(Modifier.height(17.dp))
        for ((index, option) in question.options.withIndex()) {
            OptionRow(
                text = option,
                index = index,
                selected = answers[questionIndex],
                correct = question.ans,
                revealed = reviewMode || answered,
            ) {
                // In review mode taps only move the selection. They never lock it or record a
                // wrong answer.
                if (reviewMode) {
                    answers[questionIndex] = index
                } else if (!answered) {
                    answers[questionIndex] = index
                    answered = true
                    if (index != question.ans) store.addWrong(question.id)
                }
            }
            Spacer(Modifier.height(11.dp))
        }
        // The explanation stays hidden until the answer is locked, so it cannot give the answer
        // away.
        if (reviewMode || answered) {
            Spacer(Modifier.height(5.dp))
            InfoCard("Explanation", question.exp, Palette.saffron)
        }
        Spacer(Modifier.height(22.dp))
        Button(
            onClick = {
                if (reviewMode) {
                    // Hands back a copy of the answers, keyed by question index.
                    onFinish(answers.toMap())
                } else {
                    // Clearing answered lets the next question accept a tap. Earlier entries in
                    // answers stay keyed by their own index.
                    questionIndex += 1
                    answered = false
                }
            },
            enabled = reviewMode || answered,
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = Palette.saffron,
                contentColor = Color.White,
                disabledContainerColor = Palette.cardSoft,
                disabledContentColor = Palette.muted,
            ),
            modifier = Modifier.height(52.dp).fillMaxWidth(),
        ) {
            Text(
                text = if (reviewMode) "Back to summary" else "Next question",
                fontSize = 15.sp,
                fontWeight = FontWeight.ExtraBold,
            )
        }
    }
}

@Composable
private fun OptionRow(
    text: String,
    index: Int,
    selected: Int?,
    correct: Int,
    revealed: Boolean,
    onClick: () -> Unit,
) {
    // The correct check comes before the selected check, so a correct pick shows green rather than
    // red.
    val background = when {
        revealed && index == correct -> Palette.greenBg
        revealed && index == selected -> Palette.redBg
        // Before reveal, a selection is only highlighted and shows neither right nor wrong.
        !revealed && index == selected -> Palette.cardSoft
        else -> Palette.card
    }
    val border = when {
        revealed && index == correct -> Palette.green
        revealed && index == selected -> Palette.red
        !revealed && index == selected -> Palette.saffron
        else -> Palette.line
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(background, RoundedCornerShape(12.dp))
            .border(1.dp, border, RoundedCornerShape(12.dp))
            .clickable { onClick() }
            .padding(13.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Letter badge: A, B, C, ... for the option index
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .size(24.dp)
                .background(border.copy(alpha = 0.25f), RoundedCornerShape(12.dp)),
        ) {
            Text(('A' + index).toString(), color = Palette.ink, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.width(11.dp))
        Text(
            text,
            color = Palette.ink,
            fontSize = 15.sp,
            lineHeight = 21.sp,
            modifier = Modifier.weight(1f),
        )
    }
}
