/*
 * Bundles an id, a display name, many Color values, Grain and Handle settings, and flags into one
 * immutable value that copy can vary.
 */
package com.evdenex.drawer.ui

import androidx.compose.ui.graphics.Color

/**
 * vivid defaults to false, so callers may leave it out.
 */
data class MaterialSpec(
    val id: String,
    val name: String,
    val p1: Color,
    val p2: Color,
    val p3: Color,
    val b1: Color,
    val b2: Color,
    val b3: Color,
    val m1: Color,
    val m2: Color,
    val m3: Color,
    val l1: Color,
    val l2: Color,
    val r1: Color,
    val r2: Color,
    val ink: Color,
    val inkDim: Color,
    val tagInk: Color,
    val grain: Grain,
    val handle: Handle,
    val dark: Boolean,
    val accent: Color,
    val vivid: Boolean = false,
)
