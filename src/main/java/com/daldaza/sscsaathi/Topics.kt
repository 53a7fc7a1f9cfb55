/*
 * Holds the four topic keys in a fixed order and maps each key to a display label.
 */
package com.daldaza.sscsaathi

object Topics {
    const val GK = "GK"
    const val MATHS = "Maths"
    const val REASONING = "Reasoning"
    const val ENGLISH = "English"
    val all = listOf(GK, MATHS, REASONING, ENGLISH)

    /**
     * Returns the escaped string when hindi is true and English text otherwise; unknown keys come
     * back unchanged.
     */
    fun label(topic: String, hindi: Boolean): String = when (topic) {
        GK -> if (hindi) "\u0938\u093e\u092e\u093e\u0928\u094d\u092f \u091c\u094d\u091e\u093e\u0928" else "General Knowledge"
        MATHS -> if (hindi) "\u0917\u0923\u093f\u0924" else "Maths"
        REASONING -> if (hindi) "\u0930\u0940\u091c\u093c\u0928\u093f\u0902\u0917" else "Reasoning"
        ENGLISH -> if (hindi) "\u0905\u0902\u0917\u094d\u0930\u0947\u091c\u093c\u0940" else "English"
        else -> topic
    }
}
