/*
 * Turns a touch point on the wheel into hue and saturation, writes them to the given states and
 * pushes the resulting HSL colour to onChange.
 */
package com.evdenex.drawer.ui

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.graphics.Color
import kotlin.math.atan2
import kotlin.math.hypot
import kotlin.math.min

/** 色轮取色：按点相对圆心的角度定色相（0° 在右、顺时针），按到圆心的距离定饱和度（圆边为 1，圈外截到 1）。 */
fun colorWheelPickAt(
    s: MutableFloatState, h: MutableFloatState,
    onChange: (Color) -> Unit, l: MutableFloatState,
    x: Float, y: Float, w: Int, hgt: Int,
) {
    val dx = x - w / 2f
    val dy = y - hgt / 2f
    val deg = Math.toDegrees(atan2(dy, dx).toDouble()).toFloat()
    // atan2 gives -180..180 with y pointing down; a point straight above the centre gives -90, and
    // (-90 + 360) % 360 = 270.
    h.floatValue = (deg + 360f) % 360f
    s.floatValue = (hypot(dx, dy) / (min(w, hgt) / 2f)).coerceIn(0f, 1f)
    colorWheelPush(onChange, h, s, l)
}

/** 把当前 h/s/l 合成颜色交给 onChange。 */
fun colorWheelPush(onChange: (Color) -> Unit, h: MutableFloatState, s: MutableFloatState, l: MutableFloatState) =
    onChange(hsl(h.floatValue, s.floatValue, l.floatValue))
