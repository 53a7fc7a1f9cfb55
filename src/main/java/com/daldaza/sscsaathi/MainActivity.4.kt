package com.daldaza.sscsaathi

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.daldaza.sscsaathi.ui.theme.Palette

@Composable
private fun LangToggle(hindiSelected: Boolean, onSelect: (Boolean) -> Unit) {
    // The 3dp inset keeps 18dp segment corners inside the 20dp outline.
    Row(
        modifier = Modifier
            .background(Palette.cardSoft, RoundedCornerShape(20.dp))
            .border(1.dp, Palette.line, RoundedCornerShape(20.dp))
            .padding(3.dp),
    ) {
        // The two segments get opposite flags, so exactly one is highlighted; onSelect gets true
        // for Hindi.
        Seg("हिं", hindiSelected) { onSelect(true) }
        Seg("EN", !hindiSelected) { onSelect(false) }
    }
}

@Composable
private fun Seg(label: String, selected: Boolean, onClick: () -> Unit) {
    // Background and clickable precede padding, so both the saffron pill and the touch target span
    // the padded area, not just the text.
    Text(text = label,
     modifier = Modifier
         .background(
             if (selected) 
                 {Palette.saffron} else Color.Transparent
                 ,
             
             RoundedCornerShape(18.dp)
         )
         .clickable { onClick() }
         .padding(horizontal = 12.dp, vertical = 5.dp) ,
     color = if (selected){Palette.bgTop}else Palette.muted,
    fontSize = 13.sp,
     fontWeight = FontWeight.Bold)
}
