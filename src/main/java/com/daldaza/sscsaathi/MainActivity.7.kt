package com.daldaza.sscsaathi

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.daldaza.sscsaathi.ui.theme.Palette

@Composable
fun ResultScreen(
    result: QuizResult,
    hindi: Boolean,
    correctHi: String,
    correctEn: String,
    explHi: String,
    explEn: String,
    onBack: () -> Unit,
    onOpenExam: (String) -> Unit =  {},
) {
    val ctx = LocalContext.current
    // Starts at 0, so until touch() sets it the share text leaves out the streak phrase.
    var streak by remember { mutableStateOf(0) }
    // Integer percentage, truncated: 7 correct of 9 gives 700 / 9 = 77. A total of 0 is raised to
    // 1, so an empty quiz shows 0% instead of dividing by zero.
    val pct = (result.correct * 100 / result.total.coerceAtLeast(1))
    // Only the first three weak categories are listed, in the order weakCategories() returns them.
    val weak = result.weakCategories().take(3)
    // remember runs this block only when the screen first enters composition, so the streak is
    // touched and achievements are checked once per result, not on every recomposition. touch()
    // must come first so that check() and the share text see a streak that already counts today's
    // quiz.
    val earned = remember {
        streak = ProgressStore.touch(ctx)          // count today's quiz toward the streak
        Achievements.check(
            ctx, pre = Quick.lastPre, score = result.correct,
            total = result.total, streak = streak
        )
    }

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
                // The card's container is transparent, so this gradient is the visible card fill.
                Column(
                    modifier = Modifier
                        .background(Brush.linearGradient(listOf(Palette.bg, Palette.bgTop, Palette.bgBot)))
                        .padding(24.dp).fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        if (hindi) "आपका स्कोर" else "Your score",
                        color = Palette.muted, fontSize = 13.sp, fontWeight = FontWeight.Bold,
                    )
                    Spacer(Modifier.height(14.dp))
                    // The percentage text is stacked over the dial and centred inside it.
                    Box(contentAlignment = Alignment.Center) {
                        ScoreDial(pct = pct)
                        Text(
                            "$pct%",
                            color = Palette.primary, fontSize = 40.sp, fontWeight = FontWeight.Black,
                        )
                    }
                    Spacer(Modifier.height(12.dp))
                    Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
                        Stat(if (hindi) "सही" else "Correct", "${result.correct}", Palette.green)
                        Stat(if (hindi) "गलत" else "Wrong", "${result.wrong}", Palette.wrong)
                        Stat(if (hindi) "स्किप" else "Skipped", "${result.skipped}", Palette.muted)
                    }
                }
            }
        }

        // ── achievements earned this round ──────────────────────────────────
        if (earned.isNotEmpty()) {
            item {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(20.dp),
                    colors = CardDefaults.cardColors(containerColor = Palette.card),
                ) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        Text(
                            if (hindi) "🎉 नए बैज!" else "🎉 New badges!",
                            color = Palette.gold, fontSize = 15.sp, fontWeight = FontWeight.Bold,
                        )
                        Spacer(Modifier.height(6.dp))
                        earned.forEach {
                            Text(
                                "✅ ${if (hindi) it.titleHi else it.titleEn} — ${if (hindi) it.descHi else it.descEn}",
                                color = Palette.text, fontSize = 13.sp, lineHeight = 18.sp,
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
                    bg = Palette.primary,
                ) {
                    // Built at click time, so it uses the streak value that touch() returned.
                    val msg = shareText(result, streak, hindi)
                    val send = Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"; putExtra(Intent.EXTRA_TEXT, msg)
                    }
                    // The chooser is created with no title and is started from the composable's
                    // context.
                    ctx.startActivity(Intent.createChooser(send, null))
                }
                ActionBtn(
                    text = if (hindi) "पूरा होम ✅" else "Finish ✅",
                    bg = Palette.btn,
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
                        color = Palette.gold, fontSize = 15.sp, fontWeight = FontWeight.Bold,
                    )
                    Spacer(Modifier.height(8.dp))
                    // An empty weak list shows an encouragement line in place of the category
                    // rows.
                    if (weak.isEmpty()) Text(
                        if (hindi) "बढ़िया फिनिश! टास्क पूरा करने के लिए लय बनाए रखें।"
                        else "Great finish! Stay on pace to complete your task.",
                        color = Palette.text, fontSize = 13.sp, lineHeight = 20.sp,
                    )
                    else weak.forEach { category ->
                        Text(
                            "→ ${if (hindi) QuizEngine.catHi(category) else category}",
                            color = Palette.text, fontSize = 13.sp, lineHeight = 22.sp,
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
                color = Palette.gold, fontSize = 15.sp, fontWeight = FontWeight.Bold,
            )
        }
        // One solution row per entry in result.wrongDetails. If the list is empty, the heading
        // above still shows with nothing under it.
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
            // A streak of 0 or less leaves the streak phrase out, and the sentence runs straight
            // into "!".
            if (streak > 0) {
                append(" 🔥 $streak दिन की लगातार तैयारी")
            }
            append("!\n\nतुम कितने कर पाओगे? SSC की फ्री तैयारी:\nhttps://play.google.com/store/apps/details?id=com.daldaza.sscsaathi")
        }
    }
    // English text. It is reached only when hindi is false, because the Hindi branch returns
    // early.
    return buildString {
        append("I scored ${res.correct}/${res.total} on SSC Saathi today")
        if (streak > 0) {
            append(" 🔥 $streak-day streak")
        }
        append("!\n\nCan you beat it? Free SSC prep:\nhttps://play.google.com/store/apps/details?id=com.daldaza.sscsaathi")
    }
}

@Composable
private fun Stat(label: String, value: String, color: Color) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value, color = color, fontSize = 19.sp, fontWeight = FontWeight.Bold)
        Text(label, color = Palette.muted, fontSize = 11.sp)
    }
}

@Composable
private fun ActionBtn(text: String, bg: Color, fg: Color = Palette.bgTop, onClick: () -> Unit) {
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
