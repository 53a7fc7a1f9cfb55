package com.daldaza.sscsaathi

data class Question(
    val id: String,
    val topic: String,
    val qEn: String, val qHi: String,
    val optEn: List<String>, val optHi: List<String>,
    val ans: Int,
    val expEn: String, val expHi: String,
    // Optional: a previous-year note and an SVG diagram's markup, "" when absent.
    val pyq: String = "", val img: String = ""
) {
    /**
     * Each field has English and Hindi text, and these pick one by the hindi flag.
     */
    fun q(hindi: Boolean) = if (hindi) qHi else qEn
    fun options(hindi: Boolean) = if (hindi) optHi else optEn
    fun explanation(hindi: Boolean) = if (hindi) expHi else expEn
}
