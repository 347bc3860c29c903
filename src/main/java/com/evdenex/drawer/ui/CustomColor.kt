package com.evdenex.drawer.ui

/**
 * A user-created furniture color: an HSL base color, a light/dark body flag
 * and a handle id.
 */
data class CustomColor(
    val id: String,
    val name: String,
    val hue: Float,
    val sat: Float,
    val light: Float,
    val dark: Boolean,
    val handle: String,
)
