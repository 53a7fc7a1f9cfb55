package com.daldaza.sscsaathi

/** Moves the app to another destination: the form of App's screen setter. */
typealias Navigator = (Screen) -> Unit
