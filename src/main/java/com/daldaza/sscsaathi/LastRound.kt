package com.daldaza.sscsaathi

/** Kept between rounds while the app runs: the score of the round before, -1 before the first. */
object LastRound {
    var score = -1
}
