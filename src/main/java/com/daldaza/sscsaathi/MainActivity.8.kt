package com.daldaza.sscsaathi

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
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.daldaza.sscsaathi.ui.theme.Palette

// ===========================================================================
//  STATS SCREEN
// ===========================================================================
@Composable
private fun StatsScreen(store: Store, hindi: Boolean, onBack: () -> Unit) {
    // Padding comes after verticalScroll, so it pads the scrolling content and scrolls with it.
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
            // Equal weights give both cards in a row the same width.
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

        // A negative accuracy from topicAccuracy means no answers in that topic yet; it shows as a
        // dash in the muted colour with an empty bar.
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
                            // Green starts at 60 and amber covers 0 to 59, so a topic at exactly
                            // 60% is green.
                            acc >= 60 -> Palette.green
                            acc >= 0 -> Palette.amber
                            else -> Palette.muted
                        },
                        fontSize = 13.sp, fontWeight = FontWeight.Bold
                    )
                }
                Spacer(Modifier.height(5.dp))
                // The bar takes a 0..1 fraction, so 75% becomes 0.75; a negative value is held at
                // 0 so the bar stays empty.
                LinearProgressIndicator(
                    progress = { if (acc >= 0) acc / 100f else 0f },
                    modifier = Modifier.fillMaxWidth().height(6.dp),
                    color = if (acc >= 60) Palette.green else Palette.amber,
                    trackColor = Palette.line
                )
            }
        }

        // A best mock score of zero or less hides this line entirely.
        if (store.bestMockScore > 0) {
            Spacer(Modifier.height(8.dp))
            // Two decimals, so 87.5 shows as "87.50"; the default locale may print a comma instead
            // of a point.
            Text(
                (if (hindi) "सर्वश्रेष्ठ मॉक स्कोर: " else "Best mock score: ") +
                    "%.2f".format(store.bestMockScore),
                color = Palette.violet, fontSize = 14.sp, fontWeight = FontWeight.SemiBold
            )
        }
    }
}
