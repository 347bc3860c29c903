/*
 * Runs one press-drag-release gesture on the lightness bar: each position sets l from its share of
 * the bar width, then colorWheelPush reports the new color through onChange.
 */
package com.evdenex.drawer.ui

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

/** 亮度条手势：按下及拖动时按条宽比例设明度 → push → 消费 → 抬起为止。 */
suspend fun AwaitPointerEventScope.awaitLightnessTap(
    l: MutableFloatState, onChange: (Color) -> Unit,
    h: MutableFloatState, s: MutableFloatState,
) {
    val down = awaitFirstDown(requireUnconsumed = false)
    // x = 150 on a width of 300 gives 0.5; x at or left of the edge clamps to 0.04, and past the
    // right edge it clamps to 1.
    l.floatValue = (down.position.x / size.width).coerceIn(0.04f, 1f)
    colorWheelPush(onChange, h, s, l)
    down.consume()
    var ev = awaitPointerEvent()
    while (ev.changes.firstOrNull()?.pressed == true) {
        val ch = ev.changes.first()
        l.floatValue = (ch.position.x / size.width).coerceIn(0.04f, 1f)
        colorWheelPush(onChange, h, s, l)
        ch.consume()
        ev = awaitPointerEvent()
    }
    ev.changes.firstOrNull()?.consume()
}
