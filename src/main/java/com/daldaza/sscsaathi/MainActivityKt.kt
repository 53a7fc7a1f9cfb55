package com.daldaza.sscsaathi

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.daldaza.sscsaathi.ui.theme.Palette

// Large tappable button with an icon, a title, a subtitle and a trailing arrow.
@Composable
private fun BigButton(title: String, subtitle: String, color: Color, icon: String, onClick: () -> Unit) {
    // Padding comes after clickable, so the padded edge also takes taps.
    Row(
        Modifier.fillMaxWidth().background(color, RoundedCornerShape(16.dp))
            .clickable(onClick = onClick).padding(16.dp),
        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(icon, fontSize = 26.sp)
        Spacer(Modifier.width(12.dp))
        // The text column takes all leftover width, keeping the arrow at the right edge.
        Column(Modifier.weight(1f)) {
            Text(title, color = Palette.bgTop, fontSize = 18.sp, fontWeight = FontWeight.Bold)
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
        // The title takes the leftover width, pushing the percentage and arrow to the end.
        Text(title, color = Palette.ink, fontSize = 15.sp, fontWeight = FontWeight.Medium, modifier = Modifier.weight(1f))
        // Zero or above shows a percentage, so 0 appears as "0%" rather than "New". Any negative
        // value shows the "New" marker in Hindi or English, chosen by the hindi flag.
        if (progress >= 0) {
            // Sixty or more shows green; e.g. 59 is amber and 60 is green.
            val c = if (progress >= 60) Palette.green else Palette.amber
            Text("$progress%", color = c, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        } else {
            Text(if (hindi) "नया" else "New", color = Palette.muted, fontSize = 12.sp)
        }
        Spacer(Modifier.width(8.dp))
        Text("›", color = Palette.muted, fontSize = 20.sp)
    }
}
