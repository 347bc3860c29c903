package com.evdenex.drawer.ui

import android.graphics.Matrix
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.asComposePath
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.graphics.PathParser

/**
 * 在 [size] 见方内渲染一个图标字形，从 24×24 视图缩放，以 [tint] 圆头描边。
 */
@Composable
fun Glyph(
        path: String,
        tint: Color,
        size: Dp = 15.dp,
        strokeWidth: Dp = 1.7.dp,
        modifier: Modifier = Modifier
) {
    Canvas(modifier = modifier.size(size)) {
        // Parse the SVG path into a graphics path, scaled from a 24-unit viewport.
        val scale = this.size.minDimension / 24f
        // The string is parsed again on every draw pass.
        val androidPath = PathParser.createPathFromPathData(path)
        val matrix = Matrix().apply { setScale(scale, scale) }
        // Only the geometry is scaled here. For example, 15.dp at density 2 gives 30px, so scale
        // is 1.25 and 0..24 maps to 0..30.
        androidPath.transform(matrix)
        val p = androidPath.asComposePath()
        // The stroke width is multiplied by the size's scale in dp (scale / density), floored at 0.6.
        // For example, 1.7.dp at density 2 is 3.4px, and 3.4 × 0.625 gives 2.125px.
        drawPath(
                path = p,
                color = tint,
                style =
                        Stroke(
                                // Scale stroke with size so small glyphs stay legible.
                                width = strokeWidth.toPx() * (scale / density).coerceAtLeast(0.6f),
                                cap = StrokeCap.Round,
                                join = StrokeJoin.Round
                        )
        )
    }
}
