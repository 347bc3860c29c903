/*
 * Lets the user build a custom colour from hue, saturation and lightness, plus a name, cabinet
 * shade and handle, with a live preview built through buildCustom. The h, s and l states are
 * shared with the wheel and lightness-bar pointer loops, which write into them and call onChange
 * to refresh the picked swatch. The preview and the save call read the states directly, and save
 * passes the raw name even when it is blank.
 */
package com.evdenex.drawer.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.cos
import kotlin.math.sin

/**
 * Pairs of stored handle key and shown label; chip indices map to keys through the order of this
 * list.
 */
private val HANDLES = listOf("brass" to "黄铜", "silver" to "银色", "dark" to "深色")

// 自定义颜色页：色轮（色相 + 饱和度）、亮度条、名称、柜体深浅、拉手，下方实时预览；保存交给 onSave。
@Composable
fun CustomColorPage(spec: MaterialSpec, onSave: (String, Float, Float, Float, Boolean, String) -> Unit) {
    // These are kept as MutableFloatState objects, not delegated vars, because the pick helpers
    // receive the states and write to them directly.
    val h = remember { mutableFloatStateOf(30f) }
    val s = remember { mutableFloatStateOf(0.45f) }
    val l = remember { mutableFloatStateOf(0.55f) }
    // Seeded from the starting 30°, 0.45 and 0.55; after that it changes only through onChange.
    var picked by remember { mutableStateOf(hsl(h.floatValue, s.floatValue, l.floatValue)) }
    val onChange: (Color) -> Unit = { picked = it }
    var name by remember { mutableStateOf("") }
    var dark by remember { mutableStateOf(false) }
    var handle by remember { mutableStateOf("brass") }
    // Rebuilt on each recomposition; a blank name falls back to the placeholder for display only.
    val preview = buildCustom(CustomColor("preview", name.ifBlank { "我的颜色" }, h.floatValue, s.floatValue, l.floatValue, dark, handle))
    Column(Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Canvas(
                Modifier.size(200.dp).testTag("wheel")
                    .pointerInput(Unit) { awaitPointerEventScope { while (true) awaitColorWheelPick(s, h, onChange, l) } }
            ) {
                val r = size.minDimension / 2f
                // Seven stops at 0°, 60° … 360° close the ring so that red meets red; the sweep
                // runs clockwise from the right, the same convention colorWheelPickAt uses.
                drawCircle(Brush.sweepGradient(List(7) { hsl(it * 60f, 1f, l.floatValue) }, center), r)
                // Grey of the current lightness at the centre fades to transparent at the rim, so
                // colour strength grows with distance.
                drawCircle(Brush.radialGradient(listOf(hsl(0f, 0f, l.floatValue), Color.Transparent), center, r), r)
                val a = Math.toRadians(h.floatValue.toDouble())
                // Places the marker by reversing the pick, with angle h and radius s × r; h 90
                // with s 0.5 on a 100px radius lands 50px below the centre.
                val at = center + Offset(cos(a).toFloat(), sin(a).toFloat()) * (s.floatValue * r)
                drawCircle(Color.White, 7.dp.toPx(), at, style = Stroke(2.dp.toPx()))
            }
            Spacer(Modifier.width(14.dp))
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Box(Modifier.size(54.dp).clip(CircleShape).background(picked))
                Text(
                    "H ${h.floatValue.toInt()}°\nS ${(s.floatValue * 100).toInt()}%\nL ${(l.floatValue * 100).toInt()}%",
                    color = spec.inkDim, fontSize = 11.sp, fontFamily = FontFamily.Monospace,
                )
            }
        }
        SectionLabel("亮度", spec)
        Box(
            Modifier.fillMaxWidth().height(26.dp).clip(RoundedCornerShape(8.dp)).testTag("lightness")
                .background(Brush.horizontalGradient(listOf(hsl(h.floatValue, s.floatValue, 0.04f), hsl(h.floatValue, s.floatValue, 0.5f), Color.White)))
                .pointerInput(Unit) { awaitPointerEventScope { while (true) awaitLightnessTap(l, onChange, h, s) } }
        )
        SectionLabel("名称", spec)
        Field(name, { name = it }, spec, placeholder = "我的颜色")
        SectionLabel("柜体", spec)
        Chips(listOf("浅色柜体", "深色柜体"), if (dark) 1 else 0, spec) { dark = it == 1 }
        SectionLabel("拉手", spec)
        // handle is only ever set from HANDLES keys, so indexOfFirst always finds a match.
        Chips(HANDLES.map { it.second }, HANDLES.indexOfFirst { it.first == handle }, spec) { handle = HANDLES[it].first }
        SectionLabel("预览", spec)
        Column(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).materialBody(preview).padding(10.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Column(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)).materialPanel(preview).padding(vertical = 12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(preview.name, color = preview.ink, fontSize = 13.sp)
                Spacer(Modifier.height(8.dp))
                MaterialHandle(preview)
            }
        }
        Btn("保存并使用", spec, primary = true, modifier = Modifier.fillMaxWidth(), icon = Icons.check) {
            // Passes the current states rather than picked, so the saved colour matches the H, S
            // and L readout.
            onSave(name, h.floatValue, s.floatValue, l.floatValue, dark, handle)
        }
    }
}
