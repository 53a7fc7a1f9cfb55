package com.daldaza.sscsaathi.ui.theme

import androidx.compose.ui.graphics.Color

/** App-specific design tokens: dark navy theme with saffron accent, fixed (not wallpaper-dependent). */
object Palette {
    /**
     * Fixed values that stay the same whichever Material color scheme the theme picks.
     */
    val BgTop = Color(0xFF0E1524)
    val BgBottom = Color(0xFF141C2E)
    val Card = Color(0xFF1B2439)
    val CardSoft = Color(0xFF222D46)
    val Ink = Color(0xFFF2F5FA)
    val InkSoft = Color(0xFFC7D0E0)
    val Muted = Color(0xFF8C99B0)
    val Line = Color(0xFF2E3A55)
    val Paper = Color(0xFFF7F9FC)

    /**
     * Accent tones; Green and Red each have a darker Bg companion shade.
     */
    val Saffron = Color(0xFFFF9933)
    val Green = Color(0xFF22C55E)
    val GreenBg = Color(0xFF14311F)
    val Red = Color(0xFFEF4444)
    val RedBg = Color(0xFF3A1A1A)
    val Blue = Color(0xFF3B82F6)
    val Violet = Color(0xFF8B5CF6)
    val Amber = Color(0xFFF59E0B)
}
