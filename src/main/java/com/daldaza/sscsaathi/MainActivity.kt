/*
 * Runs the whole app UI in Compose: App keeps the current screen in state and swaps between the
 * home, quiz, result and stats screens, and each callback it hands down sets the next screen. A
 * quiz starts from a QuizSpec built by QuizFactory. The quiz screen collects picks as a map from
 * question position to option index. The result screen scores that map with scoreOf and writes the
 * outcome to Store, the shared persistent state that the home and stats screens read back. The
 * language choice flows down as a Boolean that picks Hindi or English text. A second quiz screen
 * with a review mode and a second result screen built on a QuizResult use the same models and
 * helpers.
 */
package com.daldaza.sscsaathi

import android.content.Context
import android.content.Intent
import android.graphics.RectF
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.caverock.androidsvg.SVG
import com.daldaza.sscsaathi.ui.theme.Palette
import kotlinx.coroutines.delay

/**
 * Single activity for every screen. It turns on edge-to-edge drawing, so content can extend behind
 * the system bars, then installs App as the root of the Compose tree.
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent { App() }
    }
}

// Root composable: picks the home, quiz, result or stats screen and holds the shared state.
@Composable
fun App() {
    val ctx = LocalContext.current
    // remember keeps one Store for as long as App stays composed, so every screen below shares the
    // same instance instead of building a new one on each recomposition.
    val store = remember { Store(ctx) }
    // Starts from the saved setting. It is held in Compose state as well, so a toggle recomposes
    // every screen at once, while the write to store.hindi in onToggleLang makes the choice last.
    var hindi by remember { mutableStateOf(store.hindi) }
    // Navigation is only this value: each callback assigns a new Screen and the when below renders
    // the matching composable.
    var screen by remember { mutableStateOf<Screen>(Screen.Home) }
    var bump by remember { mutableStateOf(0) } // pull home-screen stats to refresh

    Box(Modifier.fillMaxSize().background(bg()), contentAlignment = Alignment.TopStart) {
        // Binding the screen to s lets each branch read that screen's own data, such as the spec
        // of a Quiz or the spec and answers of a Result.
        when (val s = screen) {
            is Screen.Home -> HomeScreen(
                store, hindi, bump,
                onToggleLang = { hindi = it; store.hindi = it },
                onStartQuiz = { spec -> screen = Screen.Quiz(spec) },
                onOpenProgress = { screen = Screen.Stats },
            )
            is Screen.Quiz -> QuizScreen(
                spec = s.spec, hindi = hindi, store = store,
                onClose = { screen = Screen.Home },
                onDone = { ans -> screen = Screen.Result(s.spec, ans) },
            )
            is Screen.Result -> ResultScreen(
                spec = s.spec, answers = s.answers, hindi = hindi, store = store,
                onHome = { bump++; screen = Screen.Home },
                onRetry = {
                    bump++
                    screen = Screen.Quiz(
                        when (s.spec.mode) {
                            // Retry builds a fresh spec of the same mode rather than reusing the
                            // old one. Practice and mock reshuffle, while daily reseeds with the
                            // same day number and so returns the same questions. A practice spec
                            // without a topic falls back to GK. bump is raised first, so the home
                            // screen reads Store again once it is shown.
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

/**
 * Background for every screen, a vertical gradient from the top palette colour to the bottom one.
 */
private fun bg() = Brush.verticalGradient(listOf(Palette.bgTop, Palette.bgBottom))

/**
 * Home screen. [onToggleLang] lets the user switch the language from Home.
 * The stats are re-read from [store] whenever [refresh] changes.
 */
@Composable
private fun HomeScreen(store: Store, hi: Boolean, refresh: Int,
                       onToggleLang: (Boolean) -> Unit,
                       onStartQuiz: (QuizSpec) -> Unit, onOpenProgress: () -> Unit) {
    // QuizFactory needs a Context because it reads the question bank from the app's assets through
    // it.
    val ctx = LocalContext.current
    // Each value is cached with refresh as its key. These reads run again only when App raises
    // bump after a result, not on every recomposition, so a change made to Store elsewhere stays
    // unseen until the next bump.
    val streak = remember(refresh) { store.streak }
    val done = remember(refresh) { store.dailyDoneToday }
    val accuracy = remember(refresh) { store.accuracy }
    val total = remember(refresh) { store.totalAnswered }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())
            .padding(start = 18.dp, top = 26.dp, end = 18.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Header with the language switch
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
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
                Text(text = "$streak" + if (hi) " दिन की लगातार तैयारी" else "-day streak",
                    color = Palette.saffron, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                Text(text = if (done) (if (hi) "आज का क्विज़ पूरा ✓" else "Today's quiz done ✓")
                            else (if (hi) "आज का क्विज़ बाकी है" else "Today's quiz is pending"),
                    color = Palette.muted, fontSize = 12.sp)
            }
            // Accuracy appears only once at least one answer is recorded; before that the card
            // shows just the streak and today's status.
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
        // Once today's quiz is done, the button turns blue and offers a repeat. daily() seeds its
        // shuffle with the day number, so the repeat brings back the same set of questions.
        val dailySub = if (done) (if (hi) "दोबारा हल करें (10 सवाल)" else "Solve again (10 questions)")
                       else (if (hi) "10 सवाल · रोज़ नए" else "10 questions · new every day")
        BigButton(dailyTitle, dailySub, if (done) Palette.blue else Palette.saffron, "📅") {
            onStartQuiz(QuizFactory.daily(ctx))
        }

        Spacer(Modifier.height(10.dp))

        val mockTitle = if (hi) "मॉक टेस्ट" else "Mock Test"
        val mockSub = if (hi) "25 सवाल · 25 मिनट · ऋणात्मक अंकन"
                      else "25 questions · 25 min · negative marking"
        // Each tap builds a new spec, so the mock questions are reshuffled every time.
        BigButton(mockTitle, mockSub, Palette.violet, "⏱") {
            onStartQuiz(QuizFactory.mock(ctx))
        }

        Spacer(Modifier.height(18.dp))

        // Topic practice
        Text(text = if (hi) "विषयवार अभ्यास" else "Practice by topic", color = Palette.inkSoft, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(8.dp))
        // Topics.all fixes the order of the rows. Each row's accuracy is remembered per topic and
        // per refresh value, so it is read again only after a result has raised bump.
        Topics.all.forEach { topic ->
            val acc = remember(refresh, topic) { store.topicAccuracy(topic) }
            TopicRow(Topics.label(topic, hi), acc, hi) {
                onStartQuiz(QuizFactory.practice(ctx, topic))
            }
            Spacer(Modifier.height(8.dp))
        }

        Spacer(Modifier.height(10.dp))
        // clickable comes before padding, so the whole padded strip responds to taps, not only the
        // text.
        Text(text = if (hi) "मेरी प्रगति देखें" else "View my progress",
            color = Palette.blue, fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth().background(Palette.cardSoft, RoundedCornerShape(12.dp))
                .clickable { onOpenProgress() }.padding(vertical = 13.dp))
    }
}

@Composable
private fun LangToggle(hindiSelected: Boolean, onSelect: (Boolean) -> Unit) {
    // Two segments for one Boolean, and exactly one is marked selected. Each tap reports the
    // language its segment stands for instead of flipping the value, so tapping the current
    // language changes nothing.
    Row(
        modifier = Modifier
            .background(Palette.cardSoft, RoundedCornerShape(20.dp))
            .border(1.dp, Palette.line, RoundedCornerShape(20.dp))
            .padding(3.dp),
    ) {
        Seg("हिं", hindiSelected) { onSelect(true) }
        Seg("EN", !hindiSelected) { onSelect(false) }
    }
}

@Composable
private fun Seg(label: String, selected: Boolean, onClick: () -> Unit) {
    // background and clickable come before padding, so the coloured pill and the tap target both
    // cover the padded label.
    Text(text = label,
        modifier = Modifier
            .background(if (selected) Palette.saffron else Color.Transparent, RoundedCornerShape(18.dp))
            .clickable { onClick() }
            .padding(horizontal = 12.dp, vertical = 5.dp),
        color = if (selected) Palette.bgTop else Palette.muted,
        fontSize = 13.sp,
        fontWeight = FontWeight.Bold)
}

// Large tappable button with an icon, a title, a subtitle and a trailing arrow.
@Composable
private fun BigButton(title: String, subtitle: String, color: Color, icon: String, onClick: () -> Unit) {
    // The weighted column takes all the remaining width, which keeps the arrow at the right edge
    // whatever the title length. The text uses bgTop so it contrasts with the coloured fill.
    Row(
        Modifier.fillMaxWidth().background(color, RoundedCornerShape(16.dp))
            .clickable(onClick = onClick).padding(16.dp),
        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(icon, fontSize = 26.sp)
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(title, color = Palette.bgTop, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            // The subtitle uses the title colour at 75% opacity, keeping the same hue while
            // reading as secondary.
            Text(subtitle, color = Palette.bgTop.copy(alpha = .75f), fontSize = 12.sp)
        }
        Text("›", color = Palette.bgTop, fontSize = 26.sp, fontWeight = FontWeight.Bold)
    }
}

// Topic row showing a progress percentage, or a "new" marker when progress is negative.
@Composable
private fun TopicRow(title: String, progress: Int, hindi: Boolean, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().background(Palette.card, RoundedCornerShape(12.dp))
            .border(1.dp, Palette.line, RoundedCornerShape(12.dp)).clickable(onClick = onClick)
            .padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(title, color = Palette.ink, fontSize = 15.sp, fontWeight = FontWeight.Medium, modifier = Modifier.weight(1f))
        // Green starts at 60, so 59% shows amber and 60% green; 0% still shows a number rather
        // than the New marker.
        if (progress >= 0) {
            val c = if (progress >= 60) Palette.green else Palette.amber
            Text("$progress%", color = c, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        } else {
            Text(if (hindi) "नया" else "New", color = Palette.muted, fontSize = 12.sp)
        }
        Spacer(Modifier.width(8.dp))
        Text("›", color = Palette.muted, fontSize = 20.sp)
    }
}

// ---------- Quiz screen ----------

@Composable
private fun QuizScreen(spec: QuizSpec, hindi: Boolean, store: Store, onClose: () -> Unit, onDone: (Map<Int, Int>) -> Unit) {
        // Position in spec.questions. answers is keyed by this position, not by question id, which
        // is the form scoreOf and the result screen expect.
        var index by remember { mutableStateOf(0) }
        val answers = remember { mutableStateMapOf<Int, Int>() }
        // Set once the current question is answered in a non-mock quiz. It unlocks Next and shows
        // the verdict, and it is cleared when moving on.
        var revealed by remember { mutableStateOf(false) }

        // Countdown for the timed quiz; submits automatically at zero.
        var secondsLeft by remember { mutableStateOf(spec.durationSec) }
        // Keyed on spec, so the countdown starts once per quiz and recompositions do not restart
        // it. The loop takes one second off secondsLeft per tick. Leaving the screen cancels the
        // coroutine, so a quiz that was quit never submits.
        LaunchedEffect(spec) {
            // Untimed specs, which daily() and practice() build with durationSec 0, never start
            // the countdown.
            if (spec.durationSec <= 0) return@LaunchedEffect
            while (secondsLeft > 0) { delay(1000); secondsLeft -= 1 }
            // At zero the answers given so far are submitted. toMap copies the state map, so the
            // result holds a plain snapshot, and scoreOf counts any unanswered question as
            // skipped.
            onDone(answers.toMap())
        }

        val q = spec.questions[index]
        // Null until the current question has been answered.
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
                    // For example, 754 seconds left gives 12 and 34, shown as 12:34. Below 60
                    // seconds the timer turns red.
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
            // Progress counts the question being shown, so the first of 25 fills 1/25 = 0.04 of
            // the bar and the last fills it completely.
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
                // The index i is what gets stored and compared with q.ans, so the English and
                // Hindi option lists have to keep the same order.
                q.options(hindi).forEachIndexed { i, opt ->
                    OptionRow(
                        text = opt,
                        index = i,
                        selected = selected,
                        correct = q.ans,
                        revealed = isRevealed,
                        onClick = {
                            if (answers[index] == null && !(revealed && !isMock)) {
                                // Only the first tap counts, because later taps find
                                // answers[index] already set; this holds in mock mode too, where
                                // nothing is revealed. In mock mode each pick goes to the store at
                                // once, together with whether it was right. Other modes write to
                                // the store only from the result screen.
                                answers[index] = i
                                if (isMock) store.bumpMock(q.topic, i == q.ans)
                                if (!isMock) revealed = true
                            }
                        }
                    )
                    Spacer(Modifier.height(9.dp))
                }

                // The verdict uses selected, which was read at the top of this composition.
                // Setting answers and revealed triggers a recomposition, so both values are
                // current when the box appears.
                if (isRevealed) {
                    Spacer(Modifier.height(6.dp))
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
            // In mock mode the user may move on without answering, and scoreOf later counts that
            // question as skipped. Other modes need an answer first.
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
                        // On the last question this button submits. Otherwise it moves on and
                        // resets revealed, so the next question starts hidden.
                        if (isLast) onDone(answers.toMap())
                        else { index++; revealed = false }
                    }
                    .padding(vertical = 15.dp)
            )
        }
    }

/**
 * This quiz screen is drawn inside the Screen frame and takes its language from store. In normal
 * use the first tap locks the answer, a wrong pick is saved through addWrong, and Next unlocks. In
 * reviewMode every option is revealed, the pick can be changed freely, and the button hands the
 * picks back at once.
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
    // An empty spec shows only a notice. Returning early keeps spec.questions[0] from being read,
    // and back then reports no answers.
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
    val question = spec.questions[questionIndex]
    // The back control is offered only outside review. It finishes with an empty map, so any picks
    // made so far are dropped.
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
            // Shows the mode's enum name, for example Mock, or Review in review mode.
            Text(
                text = if (reviewMode) "Review" else spec.mode.name,
                color = Palette.saffron,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
            )
        }
        Spacer(Modifier.height(6.dp))
        // Adding 1.0f makes the sum a Float, so the division is not integer division: question 2
        // of 4 gives 0.5.
        LinearProgressIndicator(
            progress = { (questionIndex + 1.0f) / spec.questions.size },
            modifier = Modifier.fillMaxWidth().height(6.dp),
            color = Palette.saffron,
            trackColor = Palette.cardSoft,
        )
        Spacer(Modifier.height(14.dp))
        // The spacer that follows is added only when there is a note. That matches PyqNotePanel
        // drawing nothing for a blank note, so no stray gap is left.
        PyqNotePanel(question.pyq)
        if (question.pyq.isNotBlank()) Spacer(Modifier.height(11.dp))
        Text(
            text = question.q(store.hindi),
            color = Palette.ink,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 25.sp,
        )
        // img holds SVG markup; when it is blank, no diagram and no spacer are drawn.
        if (question.img.isNotBlank()) {
            Spacer(Modifier.height(14.dp))
            SvgDiagram(question.img)
        }
        Spacer(Modifier.height(17.dp))
        for ((index, option) in question.options(store.hindi).withIndex()) {
            OptionRow(
                text = option,
                index = index,
                selected = answers[questionIndex],
                correct = question.ans,
                revealed = reviewMode || answered,
            ) {
                // In review the highlighted pick simply moves, and the store is not touched.
                if (reviewMode) {
                    answers[questionIndex] = index
                } else if (!answered) {
                    // Outside review only the first tap is taken. answered locks further taps, and
                    // a wrong pick records the question's id with the store.
                    answers[questionIndex] = index
                    answered = true
                    if (index != question.ans) store.addWrong(question.id)
                }
            }
            Spacer(Modifier.height(11.dp))
        }
        if (reviewMode || answered) {
            Spacer(Modifier.height(5.dp))
            InfoCard("Explanation", question.explanation(store.hindi), Palette.saffron)
        }
        Spacer(Modifier.height(22.dp))
        // The button is enabled only after an answer, or always in review. In review and on the
        // last question it hands a copy of the picks to onFinish; otherwise it advances and locks
        // answering again for the new question.
        Button(
            onClick = {
                if (reviewMode) {
                    onFinish(answers.toMap())
                } else if (questionIndex == spec.questions.size - 1) {
                    // The last question finishes with the picks.
                    onFinish(answers.toMap())
                } else {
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
    // The order of the branches matters. Once revealed, the correct option is green even if it was
    // not picked, and a wrong pick is red. A right pick meets the first branch and shows green.
    // Before the reveal only the pick is highlighted, and in mock mode, where revealed stays
    // false, picks keep that neutral highlight.
    val background = when {
        revealed && index == correct -> Palette.greenBg
        revealed && index == selected -> Palette.redBg
        !revealed && index == selected -> Palette.cardSoft
        else -> Palette.card
    }
    // The border follows the same cases with stronger colours, and it also tints the letter badge
    // at 25% opacity.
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
            // Adding index to 'A' moves along the character codes, so index 2 gives 'C'.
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

// Page frame of the public screens: a header with the title and, when onBack is given, a back
// control; the content below it scrolls.
@Composable
private fun Screen(
    store: Store,
    navigator: Navigator,
    title: String,
    onBack: (() -> Unit)?,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(18.dp, 26.dp, 18.dp, 24.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The back label reads store.hindi directly instead of taking a language parameter.
            if (onBack != null) {
                Text(
                    if (store.hindi) "‹ वापस" else "‹ Back",
                    color = Palette.muted, fontSize = 14.sp,
                    modifier = Modifier.clickable { onBack() }
                )
                Spacer(Modifier.width(12.dp))
            }
            Text(title, color = Palette.ink, fontSize = 21.sp, fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.height(18.dp))
        content()
    }
}

@Composable
private fun EmptyState(text: String) {
    Text(
        text,
        color = Palette.muted, fontSize = 15.sp, textAlign = TextAlign.Center,
        modifier = Modifier.fillMaxWidth().padding(vertical = 40.dp),
    )
}

@Composable
private fun InfoCard(title: String, body: String, accent: Color) {
    // accent colours both the border and the title, so one argument sets the card's tone.
    Column(
        Modifier
            .fillMaxWidth()
            .background(Palette.card, RoundedCornerShape(12.dp))
            .border(1.dp, accent, RoundedCornerShape(12.dp))
            .padding(13.dp)
    ) {
        Text(title, color = accent, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(4.dp))
        Text(body, color = Palette.inkSoft, fontSize = 13.sp, lineHeight = 19.sp)
    }
}

// A question's previous-year note; draws nothing when there is none.
@Composable
private fun PyqNotePanel(pyq: String) {
    if (pyq.isBlank()) return
    Text(
        "📌 $pyq",
        color = Palette.amber, fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
        modifier = Modifier
            .background(Palette.cardSoft, RoundedCornerShape(8.dp))
            .padding(horizontal = 10.dp, vertical = 6.dp),
    )
}

// AndroidSVG renders the markup to a Picture once; it is drawn scaled to the full width, on paper
// so that dark strokes show.
@Composable
private fun SvgDiagram(svg: String) {
    // Keyed on the markup, so the diagram is parsed and rendered again only when a different one
    // is shown.
    val picture = remember(svg) { SVG.getFromString(svg).renderToPicture() }
    Canvas(
        Modifier
            .fillMaxWidth()
            .aspectRatio(picture.width.toFloat() / picture.height)
            .background(Palette.paper, RoundedCornerShape(12.dp))
    ) {
        // drawPicture into a RectF the size of the canvas scales the picture to fill the box, and
        // the matching aspect ratio keeps it undistorted.
        drawIntoCanvas { it.nativeCanvas.drawPicture(picture, RectF(0f, 0f, size.width, size.height)) }
    }
}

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
    // Remembered on spec and answers, so scoring runs once per result rather than on every
    // recomposition.
    val result = remember(spec, answers) { scoreOf(spec, answers) }
    // Stays 0 unless a daily quiz returns a streak. A 0 hides the streak line here and leaves the
    // streak phrase out of the share text.
    var newStreak by remember { mutableStateOf(0) }

    // Keyed on result, a data class compared by value. The store is therefore written once when
    // the screen appears, and a recomposition with an equal result does not record the attempt
    // again.
    LaunchedEffect(result) {
        // Every mode records the attempt under spec.topic, which daily and mock specs leave null.
        store.recordAttempt(spec.topic, result.correct, result.total)
        if (spec.mode == QuizMode.Daily) {
            newStreak = store.completeDaily(result.correct, result.total)
        }
        if (spec.mode == QuizMode.Mock) store.recordMock(result.score)
        // A question answered correctly this time is cleared from the wrong-answer list.
        spec.questions.forEachIndexed { i, q ->
            val picked = answers[i]
            if (picked != null && picked == q.ans) store.clearWrong(q.id)
        }
    }

    // Pass mark is 60% of a truncated percent: 7 of 12 gives 58 and fails, while 8 of 12 gives 66
    // and passes.
    val passed = result.percent >= 60

    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(start = 18.dp, top = 30.dp, end = 18.dp, bottom = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(if (passed) "🎉" else "💪", fontSize = 48.sp)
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
                // For example, 18 right and 4 wrong at 0.25 each gives 18 - 1 = 17.00.
                val scoreVal = "%.2f".format(result.score)
                Text(scoreLabel + scoreVal, color = Palette.inkSoft, fontSize = 13.sp)
            }

            // newStreak is set by the effect after the first frame, so this line appears on the
            // recomposition that follows.
            if (spec.mode == QuizMode.Daily && newStreak > 0) {
                Spacer(Modifier.height(12.dp))
                val daysMsg = if (hindi) " दिन की लगातार तैयारी!" else "-day streak!"
                Text("🔥 $newStreak$daysMsg", color = Palette.saffron, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            }
        }

        Spacer(Modifier.height(16.dp))
        // The share reads newStreak when tapped; outside daily mode it stays 0, and the text then
        // has no streak phrase.
        ActionBtn(if (hindi) "WhatsApp पर शेयर करें" else "Share on WhatsApp", Palette.green) { shareResult(result, hindi, context, newStreak) }
        Spacer(Modifier.height(9.dp))
        ActionBtn(if (hindi) "फिर से हल करें" else "Try again", Palette.blue) { onRetry() }
        Spacer(Modifier.height(9.dp))
        ActionBtn(if (hindi) "होम" else "Home", Palette.cardSoft, Palette.ink) { onHome() }
    }
}

@Composable
fun ResultScreen(
    result: QuizResult,
    hindi: Boolean,
    correctHi: String,
    correctEn: String,
    explHi: String,
    explEn: String,
    onBack: () -> Unit,
    onOpenExam: (String) -> Unit = {},
) {
    val ctx = LocalContext.current
    // Starts at 0, so until completeDaily() sets it the share text leaves out the streak phrase.
    var streak by remember { mutableStateOf(0) }
    // coerceAtLeast(1) keeps an empty result from dividing by zero. Integer division truncates, so
    // 7 of 9 gives 700 / 9 = 77.
    val pct = result.correct * 100 / result.total.coerceAtLeast(1)
    // Only the three most-missed topics are listed, in the order weakCategories returns.
    val weak = result.weakCategories().take(3)
    // remember runs this block only when the screen first enters composition, so the streak is
    // touched and achievements are checked once per result, not on every recomposition.
    // completeDaily() must come first so that check() and the share text see a streak that already
    // counts today's quiz.
    val earned = remember {
        // count today's quiz toward the streak
        streak = Store(ctx).completeDaily(result.correct, result.total)
        // Achievements.check gets LastRound.score as previousScore, along with this round's
        // numbers and the streak just returned. The list it returns fills the badges card.
        Achievements.check(
            ctx, previousScore = LastRound.score, score = result.correct,
            total = result.total, streak = streak
        )
    }

    // LazyColumn composes items as they scroll into view, so a long list of solutions does not
    // build every card at once.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 20.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(18.dp),
        // centre each item horizontally
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // ── score hero (dial) ───────────────────────────────────────────────
        item {
            Card(
                shape = RoundedCornerShape(24.dp),
                colors = CardDefaults.cardColors(containerColor = Color.Transparent),
            ) {
                Column(
                    modifier = Modifier
                        .background(Brush.linearGradient(listOf(Palette.bgTop, Palette.bgTop, Palette.bgBottom)))
                        .padding(24.dp).fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        if (hindi) "आपका स्कोर" else "Your score",
                        color = Palette.muted, fontSize = 13.sp, fontWeight = FontWeight.Bold,
                    )
                    Spacer(Modifier.height(14.dp))
                    Box(contentAlignment = Alignment.Center) {
                        ScoreDial(pct = pct)
                        Text(
                            "$pct%",
                            color = Palette.saffron, fontSize = 40.sp, fontWeight = FontWeight.Black,
                        )
                    }
                    Spacer(Modifier.height(12.dp))
                    Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
                        Stat(if (hindi) "सही" else "Correct", "${result.correct}", Palette.green)
                        Stat(if (hindi) "गलत" else "Wrong", "${result.wrong}", Palette.red)
                        Stat(if (hindi) "स्किप" else "Skipped", "${result.skipped}", Palette.muted)
                    }
                }
            }
        }

        // ── achievements earned this round ──────────────────────────────────
        if (earned.isNotEmpty()) {
            // The badge card is added only when check returned at least one achievement.
            item {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(20.dp),
                    colors = CardDefaults.cardColors(containerColor = Palette.card),
                ) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        Text(
                            if (hindi) "🎉 नए बैज!" else "🎉 New badges!",
                            color = Palette.amber, fontSize = 15.sp, fontWeight = FontWeight.Bold,
                        )
                        Spacer(Modifier.height(6.dp))
                        earned.forEach {
                            Text(
                                "✅ ${if (hindi) it.titleHi else it.titleEn} — ${if (hindi) it.descHi else it.descEn}",
                                color = Palette.ink, fontSize = 13.sp, lineHeight = 18.sp,
                            )
                        }
                    }
                }
            }
        }

        // ── share + finish CTA ──────────────────────────────────────────────
        item {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp), modifier = Modifier.fillMaxWidth()) {
                ActionBtn(
                    text = if (hindi) "↗ शेयर करें" else "↗ Share",
                    bg = Palette.saffron,
                ) {
                    // Built at click time, so it uses the streak value that completeDaily() returned.
                    shareResult(result, hindi, ctx, streak)
                }
                ActionBtn(
                    text = if (hindi) "पूरा होम ✅" else "Finish ✅",
                    bg = Palette.blue,
                ) { onBack() }
            }
        }

        // ── weak areas ──────────────────────────────────────────────────────
        item {
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(20.dp),
                colors = CardDefaults.cardColors(containerColor = Palette.card),
            ) {
                Column(modifier = Modifier.padding(16.dp)) {
                    Text(
                        if (hindi) "कहाँ कमज़ोर / सुधार कहाँ करें" else "Weak areas / Where to improve",
                        color = Palette.amber, fontSize = 15.sp, fontWeight = FontWeight.Bold,
                    )
                    Spacer(Modifier.height(8.dp))
                    // With no wrong answers the list is empty, and an encouragement line replaces
                    // it. In English the topic key is printed as stored, while in Hindi it goes
                    // through Topics.label.
                    if (weak.isEmpty()) Text(
                        if (hindi) "बढ़िया फिनिश! टास्क पूरा करने के लिए लय बनाए रखें।"
                        else "Great finish! Stay on pace to complete your task.",
                        color = Palette.ink, fontSize = 13.sp, lineHeight = 20.sp,
                    )
                    else weak.forEach { category ->
                        Text(
                            "→ ${if (hindi) Topics.label(category, true) else category}",
                            color = Palette.ink, fontSize = 13.sp, lineHeight = 22.sp,
                        )
                    }
                }
            }
        }

        // ── per-question solutions ──────────────────────────────────────────
        item {
            Text(
                if (hindi) "📖 Solutions — एक-एक सवाल"
                else "📖 Solutions — question by question",
                color = Palette.amber, fontSize = 15.sp, fontWeight = FontWeight.Bold,
            )
        }
        // Only wrong answers get a card. Skipped questions are not in wrongDetails, so they are
        // not listed.
        items(result.wrongDetails) { d ->
            Solution(d, hindi, correctHi, correctEn, explHi, explEn)
        }

    }
}

// Text shared through the system chooser; the streak part appears only when there is one.
private fun shareText(res: QuizResult, streak: Int, hindi: Boolean): String {
    if (hindi) {
        return buildString {
            append("मैंने SSC Saathi पर आज ${res.correct}/${res.total} सही किए")
            if (streak > 0) {
                append(" 🔥 $streak दिन की लगातार तैयारी")
            }
            append("!\n\nतुम कितने कर पाओगे? SSC की फ्री तैयारी:\nhttps://play.google.com/store/apps/details?id=com.daldaza.sscsaathi")
        }
    }
    return buildString {
        append("I scored ${res.correct}/${res.total} on SSC Saathi today")
        if (streak > 0) {
            append(" 🔥 $streak-day streak")
        }
        append("!\n\nCan you beat it? Free SSC prep:\nhttps://play.google.com/store/apps/details?id=com.daldaza.sscsaathi")
    }
}

/**
 * Wraps the text in an ACTION_SEND intent of type text/plain and opens the system chooser without
 * a title, so the user picks the receiving app.
 */
private fun shareResult(res: QuizResult, hindi: Boolean, context: Context, streak: Int) {
    val msg = shareText(res, streak, hindi)
    val send = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"; putExtra(Intent.EXTRA_TEXT, msg)
    }
    context.startActivity(Intent.createChooser(send, null))
}

@Composable
private fun Stat(label: String, value: String, color: Color) {
    // Value above label, both centred, so stats placed side by side line up.
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value, color = color, fontSize = 19.sp, fontWeight = FontWeight.Bold)
        Text(label, color = Palette.muted, fontSize = 11.sp)
    }
}

@Composable
private fun ActionBtn(text: String, bg: Color, fg: Color = Palette.bgTop, onClick: () -> Unit) {
    // fg defaults to bgTop for text on coloured fills; pass another colour for light fills, as the
    // Home button does with ink.
    Text(
        text,
        modifier = Modifier
            .fillMaxWidth()
            .background(bg, RoundedCornerShape(14.dp))
            .clickable { onClick() }
            .padding(vertical = 14.dp),
        color = fg, fontSize = 15.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center,
    )
}

// One wrong answer: the question, its correct option and the explanation, in the chosen language.
@Composable
private fun Solution(
    detail: WrongDetail,
    hindi: Boolean,
    correctHi: String,
    correctEn: String,
    explHi: String,
    explEn: String,
) {
    val q = detail.question
    Column(
        Modifier
            .fillMaxWidth()
            .background(Palette.card, RoundedCornerShape(14.dp))
            .border(1.dp, Palette.line, RoundedCornerShape(14.dp))
            .padding(14.dp)
    ) {
        Text(q.q(hindi), color = Palette.ink, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, lineHeight = 20.sp)
        Spacer(Modifier.height(8.dp))
        // The headings come from the caller's strings. Only the question, the right option and the
        // explanation come from the Question itself.
        Text(if (hindi) correctHi else correctEn, color = Palette.muted, fontSize = 11.sp, fontWeight = FontWeight.Bold)
        // Indexing the options with q.ans prints the correct option, not the one the user picked.
        Text(q.options(hindi)[q.ans], color = Palette.green, fontSize = 14.sp)
        Spacer(Modifier.height(6.dp))
        Text(if (hindi) explHi else explEn, color = Palette.muted, fontSize = 11.sp, fontWeight = FontWeight.Bold)
        Text(q.explanation(hindi), color = Palette.inkSoft, fontSize = 13.sp, lineHeight = 19.sp)
    }
}

// A ring filled clockwise from the top to pct percent over a track.
@Composable
private fun ScoreDial(pct: Int) {
    Canvas(Modifier.size(150.dp)) {
        // The arc is inset by half the stroke on each side, so the thick line stays inside the
        // canvas. On 150 dp with a 12 dp stroke, the arc box is 138 dp wide and placed at 6 dp.
        val w = 12.dp.toPx()
        val ring = Stroke(width = w, cap = StrokeCap.Round)
        val inset = Size(size.width - w, size.height - w)
        drawArc(Palette.line, 0f, 360f, false, Offset(w / 2, w / 2), inset, style = ring)
        // -90° starts the arc at the top, since 0° points right. The sweep is 360 × pct / 100
        // computed as a Float, so 75 gives 270°.
        drawArc(Palette.saffron, -90f, 360f * pct / 100, false, Offset(w / 2, w / 2), inset, style = ring)
    }
}

// ===========================================================================
//  STATS SCREEN
// ===========================================================================
@Composable
private fun StatsScreen(store: Store, hindi: Boolean, onBack: () -> Unit) {
    // Unlike HomeScreen, this screen reads Store directly on each composition with no remember, so
    // it shows the current values every time it is drawn.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(18.dp, 26.dp, 18.dp, 24.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                if (hindi) "‹ वापस" else "‹ Back",
                color = Palette.muted, fontSize = 14.sp,
                modifier = Modifier.clickable { onBack() }
            )
            Spacer(Modifier.width(12.dp))
            Text(
                if (hindi) "मेरी प्रगति" else "My progress",
                color = Palette.ink, fontSize = 21.sp, fontWeight = FontWeight.Bold
            )
        }
        Spacer(Modifier.height(18.dp))

        // score grid
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            StatCard(if (hindi) "अभी की लय" else "Streak", "${store.streak}", "🔥", Modifier.weight(1f))
            StatCard(if (hindi) "सर्वश्रेष्ठ" else "Best", "${store.bestStreak}", "🏆", Modifier.weight(1f))
        }
        Spacer(Modifier.height(10.dp))
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            StatCard(if (hindi) "हल किए" else "Solved", "${store.totalAnswered}", "📝", Modifier.weight(1f))
            StatCard(if (hindi) "सटीकता" else "Accuracy", "${store.accuracy}%", "🎯", Modifier.weight(1f))
        }

        Spacer(Modifier.height(20.dp))
        Text(
            if (hindi) "विषयवार सटीकता" else "Accuracy by topic",
            color = Palette.inkSoft, fontSize = 14.sp, fontWeight = FontWeight.SemiBold
        )
        Spacer(Modifier.height(10.dp))

        Topics.all.forEach { topic ->
            val acc = store.topicAccuracy(topic)
            Column(Modifier.fillMaxWidth().padding(bottom = 12.dp)) {
                Row(Modifier.fillMaxWidth()) {
                    Text(
                        Topics.label(topic, hindi), color = Palette.ink,
                        fontSize = 14.sp, modifier = Modifier.weight(1f)
                    )
                    Text(
                        if (acc >= 0) "$acc%" else "—",
                        color = when {
                            acc >= 60 -> Palette.green
                            acc >= 0 -> Palette.amber
                            else -> Palette.muted
                        },
                        fontSize = 13.sp, fontWeight = FontWeight.Bold
                    )
                }
                Spacer(Modifier.height(5.dp))
                LinearProgressIndicator(
                    progress = { if (acc >= 0) acc / 100f else 0f },
                    modifier = Modifier.fillMaxWidth().height(6.dp),
                    color = if (acc >= 60) Palette.green else Palette.amber,
                    trackColor = Palette.line
                )
            }
        }

        // The best mock line appears only for a score above zero, shown with two decimals as on
        // the result screen.
        if (store.bestMockScore > 0) {
            Spacer(Modifier.height(8.dp))
            Text(
                (if (hindi) "सर्वश्रेष्ठ मॉक स्कोर: " else "Best mock score: ") +
                    "%.2f".format(store.bestMockScore),
                color = Palette.violet, fontSize = 14.sp, fontWeight = FontWeight.SemiBold
            )
        }
    }
}

// Small bordered card: emoji on top, the value in bold, the label underneath.
@Composable
private fun StatCard(label: String, value: String, emoji: String, modifier: Modifier) {
    // The caller's modifier comes first, so its weight splits the row evenly between the two cards
    // before this card's styling is added.
    Column(
        modifier = modifier
            .background(Palette.card, RoundedCornerShape(14.dp))
            .border(1.dp, Palette.line, RoundedCornerShape(14.dp))
            .padding(14.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = emoji, fontSize = 18.sp)
        Spacer(modifier = Modifier.height(4.dp))
        Text(text = value, color = Palette.ink, fontWeight = FontWeight.Bold, fontSize = 22.sp)
        Text(text = label, color = Palette.muted, fontSize = 12.sp)
    }
}
