package com.daldaza.sscsaathi

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.daldaza.sscsaathi.ui.theme.Palette

// Small bordered card: emoji on top, the value in bold, the label underneath.
@Composable
private fun StatCard(label: String, value: String, emoji: String, modifier: Modifier) {
    // The caller's modifier comes first so its sizing applies to the whole card. Background and
    // border share one shape so the outline follows the rounded corners, and padding comes last so
    // it insets only the content.
    Column(
        modifier = modifier
            .background(Palette.card, RoundedCornerShape(14.dp))
            .border(1.dp, Palette.line, RoundedCornerShape(14.dp))
            .padding(14.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = emoji, fontSize = 18.sp)
        // Only the emoji gets a gap; the value and label sit flush together.
        Spacer(modifier = Modifier.height(4.dp))
        Text(text = value, color = Palette.ink, fontWeight = androidx.compose.ui.text.font.FontWeight.Bold, fontSize = 22.sp)
        Text(text = label, color = Palette.muted, fontSize = 12.sp)
    }
}
