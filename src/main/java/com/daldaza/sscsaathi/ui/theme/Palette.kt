package com.daldaza.sscsaathi.ui.theme

import androidx.compose.ui.graphics.Color

/** App-specific design tokens: dark navy theme with saffron accent, fixed (not wallpaper-dependent). */
object Palette {
    /**
     * Fixed values that stay the same whichever Material color scheme the theme picks.
     */
    val bgTop = Color(0xFF0E1524)
    val bgBottom = Color(0xFF141C2E)
    val card = Color(0xFF1B2439)
    val cardSoft = Color(0xFF222D46)
    val ink = Color(0xFFF2F5FA)
    val inkSoft = Color(0xFFC7D0E0)
    val muted = Color(0xFF8C99B0)
    val line = Color(0xFF2E3A55)
    val paper = Color(0xFFF7F9FC)

    /**
     * Accent tones; green and red each have a darker Bg companion shade.
     */
    val saffron = Color(0xFFFF9933)
    val green = Color(0xFF22C55E)
    val greenBg = Color(0xFF14311F)
    val red = Color(0xFFEF4444)
    val redBg = Color(0xFF3A1A1A)
    val blue = Color(0xFF3B82F6)
    val violet = Color(0xFF8B5CF6)
    val amber = Color(0xFFF59E0B)
}
