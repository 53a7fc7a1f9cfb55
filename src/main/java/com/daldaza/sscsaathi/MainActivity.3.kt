package com.daldaza.sscsaathi

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.daldaza.sscsaathi.ui.theme.Palette

/**
 * Home screen. [onToggleLang] lets the user switch the language from Home.
 * The stats are re-read from [store] whenever [refresh] changes.
 */
@Composable
private fun HomeScreen(store: Store, hi: Boolean, refresh: Int,
                       onToggleLang: (Boolean) -> Unit,
                       onStartQuiz: (QuizSpec) -> Unit, onOpenProgress: () -> Unit) {
    // Read here because LocalContext can only be read during composition, not inside the click
    // lambdas that build quizzes.
    val ctx = LocalContext.current
    // Each stat is cached until refresh changes, so recomposition does not re-read the store; the
    // caller must change refresh after a quiz for new values to show.
    val streak = remember(refresh) { store.getStreak() }
    val done = remember(refresh) { store.getDailyDoneToday() }
    val accuracy = remember(refresh) { store.getAccuracy() }
    val total = remember(refresh) { store.getTotalAnswered() }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())
            .padding(start = 18.dp, top = 26.dp, end = 18.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Header with the language switch
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // The weight makes the title column fill the row, which pushes the language switch to
            // the end.
            Column(modifier = Modifier.weight(1f)) {
                Text(text = "SSC Saathi", color = Palette.ink, fontSize = 24.sp, fontWeight = FontWeight.Bold)
                Text(text = if (hi) "रोज़ अभ्यास, पक्की तैयारी" else "Practice daily, prepare surely",
                    color = Palette.muted, fontSize = 13.sp)
            }
            LangToggle(hi, onToggleLang)
        }

        Spacer(Modifier.height(18.dp))

        // Streak + accuracy card
        Row(
            modifier = Modifier.fillMaxWidth()
                .background(Palette.card, RoundedCornerShape(16.dp))
                .border(1.dp, Palette.line, RoundedCornerShape(16.dp))
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = "🔥", fontSize = 30.sp)
            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                // With streak 5 this reads "5-day streak", or in Hindi "5 दिन की लगातार तैयारी";
                // the Hindi suffix carries its own leading space.
                Text(text = "$streak" + if (hi) " दिन की लगातार तैयारी" else "-day streak",
                    color = Palette.saffron, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                Text(text = if (done) (if (hi) "आज का क्विज़ पूरा ✓" else "Today's quiz done ✓")
                            else (if (hi) "आज का क्विज़ बाकी है" else "Today's quiz is pending"),
                    color = Palette.muted, fontSize = 12.sp)
            }
            // The accuracy column stays hidden until at least one answer is recorded, so a new
            // user sees no accuracy figure.
            if (total > 0) {
                Column(horizontalAlignment = Alignment.End) {
                    Text(text = "$accuracy%", color = Palette.green, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                    Text(text = if (hi) "सटीकता" else "accuracy", color = Palette.muted, fontSize = 11.sp)
                }
            }
        }

        Spacer(Modifier.height(14.dp))

        // Daily quiz
        val dailyTitle = if (hi) "आज का क्विज़" else "Daily Quiz"
        val dailySub = if (done) (if (hi) "दोबारा हल करें (10 सवाल)" else "Solve again (10 questions)")
                       else (if (hi) "10 सवाल · रोज़ नए" else "10 questions · new every day")
        BigButton(dailyTitle, dailySub, if (done) Palette.blue else Palette.saffron, "📅") {
            // The quiz is built when the button is tapped, not during composition, so
            // recomposition never rebuilds it.
            onStartQuiz(Exams.buildDaily(ctx))
        }

        Spacer(Modifier.height(10.dp))

        val mockTitle = if (hi) "मॉक टेस्ट" else "Mock Test"
        val mockSub = if (hi) "25 सवाल · 25 मिनट · ऋणात्मक अंकन"
                      else "25 questions · 25 min · negative marking"
        BigButton(mockTitle, mockSub, Palette.violet, "⏱") {
            onStartQuiz(Exams.buildMock(ctx))
        }

        Spacer(Modifier.height(18.dp))

        // Topic practice
        val practiceTitle = if (hi) "विषयवार अभ्यास" else "Practice by topic"
        Text(text = practiceTitle, color = Palette.inkSoft, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(8.dp))
        // The per-topic accuracy inside the loop is cached by both refresh and topic, so each row
        // keeps its own value.
        Topics.all.forEach { topic ->
            val acc = remember(refresh, topic) { store.topicAccuracy(topic) }
            TopicRow(Topics.label(topic, hi), acc, hi) {
                onStartQuiz(Exams.buildTopic(ctx, topic))
            }
            Spacer(Modifier.height(8.dp))
        }

        Spacer(Modifier.height(10.dp))
        // clickable comes before padding in the modifier chain, so the whole padded strip responds
        // to taps.
        Text(text = if (hi) "मेरी प्रगति देखें" else "View my progress",
            color = Palette.blue, fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth().background(Palette.cardSoft, RoundedCornerShape(12.dp))
                .clickable { onOpenProgress() }.padding(vertical = 13.dp))
    }
}
