/*
 * Runs one press-drag-release gesture on the color wheel: each pointer position goes, with the
 * element size, to colorWheelPickAt, and each change is consumed so other handlers ignore it.
 */
package com.evdenex.drawer.ui

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

/** 色轮手势：按下及拖动时取色 → 消费 → 抬起为止。 */
suspend fun AwaitPointerEventScope.awaitColorWheelPick(
    s: MutableFloatState, h: MutableFloatState,
    onChange: (Color) -> Unit, l: MutableFloatState,
) {
    // requireUnconsumed = false lets a press already consumed elsewhere still start a pick.
    val down = awaitFirstDown(requireUnconsumed = false)
    colorWheelPickAt(s, h, onChange, l, down.position.x, down.position.y, size.width, size.height)
    down.consume()
    var ev = awaitPointerEvent()
    while (ev.changes.firstOrNull()?.pressed == true) {
        val ch = ev.changes.first()
        colorWheelPickAt(s, h, onChange, l, ch.position.x, ch.position.y, size.width, size.height)
        ch.consume()
        ev = awaitPointerEvent()
    }
    ev.changes.firstOrNull()?.consume()
}
