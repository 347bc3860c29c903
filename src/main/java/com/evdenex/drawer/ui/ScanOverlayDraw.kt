/*
 * Draws a white corner-bracket scan frame as a DrawScope lambda. The frame is a centered square
 * whose side is 62% of the shorter canvas side, with two strokes from each corner, each arm 16% of
 * that side. For example, a 1000×800 canvas gives a side of 496, offsets of 252 and 152, and arms
 * of about 79 px.
 */
package com.evdenex.drawer.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

/** 四角扫描框（居中正方形的四个角各画一对 L 线，白色）。 */
val scanOverlayDraw: DrawScope.() -> Unit = {
    val side = size.minDimension * 0.62f
    val ox = (size.width - side) / 2f
    val oy = (size.height - side) / 2f
    val arm = side * 0.16f
    val sw = 3.dp.toPx()
    val c = Color.White.copy(alpha = 0.92f)
    scanLine(c, sw, ox, oy, ox + arm, oy); scanLine(c, sw, ox, oy, ox, oy + arm)                          // 左上
    scanLine(c, sw, ox + side, oy, ox + side - arm, oy); scanLine(c, sw, ox + side, oy, ox + side, oy + arm) // 右上
    scanLine(c, sw, ox, oy + side, ox + arm, oy + side); scanLine(c, sw, ox, oy + side, ox, oy + side - arm) // 左下
    scanLine(c, sw, ox + side, oy + side, ox + side - arm, oy + side); scanLine(c, sw, ox + side, oy + side, ox + side, oy + side - arm) // 右下
}

/**
 * Each arm starts at its corner point and runs inward, so the round caps of a corner's two arms
 * overlap into one rounded joint.
 */
private fun DrawScope.scanLine(c: Color, w: Float, x1: Float, y1: Float, x2: Float, y2: Float) =
    drawLine(c, Offset(x1, y1), Offset(x2, y2), strokeWidth = w, cap = StrokeCap.Round)
