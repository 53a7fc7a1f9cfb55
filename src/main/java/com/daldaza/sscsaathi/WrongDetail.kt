package com.daldaza.sscsaathi

/** A question answered wrong, with the option that was picked; a skipped question is not one. */
data class WrongDetail(val question: Question, val picked: Int)
