/*
 * Defines the built-in material list, colour helpers and Compose draw routines that paint a
 * drawer's panel, body, liner, handle and swatch from a MaterialSpec. Custom colours enter through
 * buildCustom, which uses hsl to get a base colour and derives every other colour by lightening or
 * darkening it. Each draw modifier uses drawWithCache and recreates a Random with a fixed seed
 * inside onDrawBehind. Because of that, grain and line patterns repeat exactly on every redraw.
 * MaterialHandle selects one of four Canvas handle drawers from the spec's handle kind.
 */
package com.evdenex.drawer.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import kotlin.math.abs
import kotlin.random.Random

/**
 * Matches the id of the first entry in Materials.
 */
const val DEFAULT_MATERIAL_ID = "oak"

/**
 * Holds one entry, which is also the default for LocalMaterial.
 */
val Materials: List<MaterialSpec> = listOf(
    MaterialSpec(
        "oak", "浅橡木",
        Color(0xFFE7C894), Color(0xFFC9A267), Color(0xFFA8804A),
        Color(0xFFC9A267), Color(0xFFA8804A), Color(0xFF8A6535),
        Color(0xFFFFEEB8), Color(0xFFD8B04A), Color(0xFF9A7820),
        Color(0xFFF6EFDF), Color(0xFFE9DCC4),
        Color(0xFFD8CDBB), Color(0xFFB8A992),
        Color(0xFF3A2C1C), Color(0xFF7A6547),
        Color(0xFF503A16),
        Grain.WOOD, Handle.BAR, false, Color(0xFFD08A2E),
    ),
)

/**
 * Falls back to Materials[0] when no material is provided higher in the composition.
 */
val LocalMaterial: ProvidableCompositionLocal<MaterialSpec> = staticCompositionLocalOf { Materials[0] }

// === Colour helpers ===

private fun Float.clamp01(): Float = if (this.isNaN()) 0f else this.coerceIn(0f, 1f)

/**
 * Interpolates each RGB channel linearly toward other and forces alpha to 1. For example, red 0.5
 * lightened by 0.2 gives 0.5 + (1 − 0.5) × 0.2 = 0.6.
 */
private fun Color.mix(other: Color, t: Float): Color {
    // Clamping t keeps a negative or over-1 amount from overshooting past this colour or the
    // target.
    val k = t.coerceIn(0f, 1f)
    return Color(
        red = (red + (other.red - red) * k).clamp01(),
        green = (green + (other.green - green) * k).clamp01(),
        blue = (blue + (other.blue - blue) * k).clamp01(),
        alpha = 1f,
    )
}
/**
 * Moves the colour a fraction t of the way toward white. A value of 1 gives pure white.
 */
fun Color.lighten(t: Float): Color = mix(Color.White, t)
/**
 * Moves the colour a fraction t of the way toward black. A value of 1 gives pure black.
 */
fun Color.darken(t: Float): Color = mix(Color.Black, t)

/** HSL → Color (h 0-360, s/l 0-1). */
fun hsl(h: Float, s: Float, l: Float): Color {
    // Wraps any hue, including negative ones, into 0 until 360. For example, −30 gives −30 + 360 =
    // 330.
    val hh = ((h % 360f) + 360f) % 360f
    val ss = s.coerceIn(0f, 1f)
    val ll = l.coerceIn(0f, 1f)
    // Gives the chroma. It peaks at l = 0.5 and is zero at l = 0 or 1, so those lightness values
    // give black or white whatever the hue.
    val c = (1f - abs(2f * ll - 1f)) * ss
    val x = c * (1f - abs((hh / 60f) % 2f - 1f))
    val m = ll - c / 2f
    // Picks the channel order for the hue's 60° sector. For example, h = 30, s = 1, l = 0.5 gives
    // c = 1, x = 0.5 and m = 0, so the result is (1, 0.5, 0).
    val (r1, g1, b1) = when {
        hh < 60f -> Triple(c, x, 0f)
        hh < 120f -> Triple(x, c, 0f)
        hh < 180f -> Triple(0f, c, x)
        hh < 240f -> Triple(0f, x, c)
        hh < 300f -> Triple(x, 0f, c)
        else -> Triple(c, 0f, x)
    }
    return Color((r1 + m).clamp01(), (g1 + m).clamp01(), (b1 + m).clamp01(), 1f)
}

/** Builds a full MaterialSpec from a user-defined custom colour. */
fun buildCustom(c: CustomColor): MaterialSpec {
    // Every colour in the returned spec is derived from this one base colour, except the three
    // handle-metal colours.
    val base = hsl(c.hue, c.sat, c.light)
    // Any handle string other than "silver" or "dark" falls through to the third set of metal
    // colours.
    val m = when (c.handle) {
        "silver" -> Triple(Color(0xFFF2F7FA), Color(0xFFBFCBD4), Color(0xFF7E8B96))
        "dark" -> Triple(Color(0xFF5C5C60), Color(0xFF35353A), Color(0xFF1E1E22))
        else -> Triple(Color(0xFFF6E3A1), Color(0xFFC39B34), Color(0xFF7C5D13))
    }
    // The two branches differ mainly in the middle six colours. With the dark flag set these are
    // deep shades of base, and the following pair are light. Without it the order is inverted.
    return if (c.dark) {
        // The sixteenth colour is a near-white shade only when the handle is "dark", so it still
        // contrasts against the dark metal. Custom specs always get SMOOTH grain, and only
        // "silver" gives a RING handle.
        MaterialSpec(
            c.id, c.name,
            base.lighten(0.16f), base, base.darken(0.18f),
            base, base.darken(0.12f), base.darken(0.28f),
            m.first, m.second, m.third,
            base.darken(0.8f), base.darken(0.88f),
            base.darken(0.76f), base.darken(0.9f),
            base.lighten(0.88f), base.lighten(0.58f),
            if (c.handle != "dark") base.darken(0.9f) else base.lighten(0.88f),
            Grain.SMOOTH, if (c.handle == "silver") Handle.RING else Handle.BAR,
            true,
            base.lighten(0.30f),
        )
    } else {
        MaterialSpec(
            c.id, c.name,
            base.lighten(0.16f), base, base.darken(0.16f),
            base, base.darken(0.12f), base.darken(0.26f),
            m.first, m.second, m.third,
            base.lighten(0.86f), base.lighten(0.74f),
            base.lighten(0.9f), base.lighten(0.78f),
            base.darken(0.82f), base.darken(0.42f),
            if (c.handle != "dark") base.darken(0.88f) else base.lighten(0.88f),
            Grain.SMOOTH, if (c.handle == "silver") Handle.RING else Handle.BAR,
            false, base.darken(0.34f),
        )
    }
}

// === Draw modifiers ===

fun Modifier.materialPanel(m: MaterialSpec): Modifier = this.drawWithCache {
    // Width and height are read once when the cache is built and reused until the size changes.
    val w = size.width; val h = size.height
    onDrawBehind {
        drawRect(brush = Brush.verticalGradient(listOf(m.p1, m.p2, m.p3), endY = h))
        // Created inside onDrawBehind so that each draw restarts the same sequence. Without this
        // the grain would shift on every redraw.
        val rnd = Random(11)
        when (m.grain) {
            Grain.WOOD -> {
                var y = 2f
                while (y < h) {
                    val a = 0.03f + rnd.nextFloat() * 0.05f
                    val wob = (rnd.nextFloat() * 2f) - 1f
                    drawLine(Color.Black.copy(alpha = a), Offset(0f, y), Offset(w, y + wob), rnd.nextFloat() * 1.3f + 1f)
                    if (y + 1.7f < h) {
                        drawLine(Color.White.copy(alpha = a * 0.45f), Offset(0f, y + 1.7f), Offset(w, y + 1.7f + wob * 0.8f), 0.8f)
                    }
                    y += 3.4f + rnd.nextFloat() * 4.6f
                }
            }
            Grain.BRUSHED -> {
                // Draws 1 px lines every 1.6 to 3.8 px, each randomly light or dark. A faint light
                // sheen at both side edges is added afterwards.
                var y = 0f
                while (y < h) {
                    val a = 0.02f + rnd.nextFloat() * 0.045f
                    drawLine(if (rnd.nextBoolean()) Color.White.copy(alpha = a) else Color.Black.copy(alpha = a), Offset(0f, y), Offset(w, y), 1f)
                    y += 1.6f + rnd.nextFloat() * 2.2f
                }
                drawRect(Brush.horizontalGradient(listOf(Color.White.copy(alpha = 0.06f), Color.Transparent, Color.White.copy(alpha = 0.06f)), endX = w))
            }
            Grain.PAPER -> {
                // Scales the stroke count with area and caps it at 1400. For example, a 200 × 100
                // panel gets 20000 / 260 = 76 strokes, and the cap applies above an area of 364000
                // px².
                val n = ((w * h) / 260f).toInt().coerceAtMost(1400)
                repeat(n) {
                    val x = rnd.nextFloat() * w; val y = rnd.nextFloat() * h
                    val len = 2f + rnd.nextFloat() * 7f
                    val col = if (rnd.nextBoolean()) Color(0xFF8A7350).copy(alpha = rnd.nextFloat() * 0.1f + 0.1f) else Color.White.copy(alpha = rnd.nextFloat() * 0.12f + 0.1f)
                    drawLine(col, Offset(x, y), Offset(x + len, y + (rnd.nextFloat() * 2f - 1f)), 0.9f)
                }
            }
            // Adds only a top-down gloss over the first 45% of the height, with no random marks.
            Grain.SMOOTH -> drawRect(Brush.verticalGradient(listOf(Color.White.copy(alpha = 0.16f), Color.Transparent), endY = h * 0.45f))
            Grain.MATTE -> {
                // Scales the dot count with area, one dot per 900 px², capped at 700. The cap is
                // reached at 630000 px².
                val n = ((w * h) / 900f).toInt().coerceAtMost(700)
                repeat(n) {
                    val x = rnd.nextFloat() * w; val y = rnd.nextFloat() * h
                    drawCircle(if (rnd.nextBoolean()) Color.White.copy(alpha = 0.05f) else Color.Black.copy(alpha = 0.07f), radius = 0.7f + rnd.nextFloat() * 1.2f, center = Offset(x, y))
                }
            }
        }
        // bevel highlight top + shadow bottom
        drawRect(Brush.verticalGradient(listOf(Color.White.copy(alpha = if (m.dark) 0.2f else 0.34f), Color.Transparent), endY = 7f))
        // The bevel, bottom shadow and side vignette are drawn for every grain kind. Only the top
        // highlight changes with the dark flag, at alpha 0.2 instead of 0.34.
        drawRect(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.32f)), startY = h - 12f, endY = h))
        // side vignette
        drawRect(Brush.horizontalGradient(listOf(Color.Black.copy(alpha = 0.16f), Color.Transparent, Color.Black.copy(alpha = 0.16f)), endX = w))
    }
}

/**
 * Uses its own colours and seed, so the body's line pattern is independent of the panel's.
 */
fun Modifier.materialBody(m: MaterialSpec): Modifier = this.drawWithCache {
    val w = size.width; val h = size.height
    onDrawBehind {
        drawRect(brush = Brush.verticalGradient(listOf(m.b1, m.b2, m.b3), endY = h))
        val rnd = Random(23)
        // BRUSHED bodies get about six times more lines. For example, h = 120 gives 50 lines
        // instead of 8, and the count is capped at 900 either way.
        val lines = if (m.grain == Grain.BRUSHED) (h / 2.4f).toInt() else (h / 14f).toInt()
        repeat(lines.coerceAtMost(900)) {
            // Lines land at random heights rather than in order, so spacing is uneven and lines
            // can overlap.
            val y = rnd.nextFloat() * h
            val black = rnd.nextBoolean()
            val a = 0.02f + rnd.nextFloat() * 0.03f
            drawLine(if (black) Color.Black.copy(alpha = a) else Color.White.copy(alpha = a), Offset(0f, y), Offset(w, y), 1f + rnd.nextFloat() * 1.4f)
        }
        drawRect(Brush.verticalGradient(listOf(Color.White.copy(alpha = 0.16f), Color.Transparent), endY = 8f))
        drawRect(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.34f)), startY = h - 14f, endY = h))
    }
}

/**
 * Draws inner shadows along the top, bottom and sides over a two-colour gradient.
 */
fun Modifier.materialLiner(m: MaterialSpec): Modifier = this.drawWithCache {
    val w = size.width; val h = size.height
    onDrawBehind {
        drawRect(brush = Brush.verticalGradient(listOf(m.l1, m.l2), endY = h))
        // Light materials get shadows at 42% strength. For example, the top shadow alpha becomes
        // 0.6 × 0.42 = 0.252 instead of 0.6.
        val strength = if (m.dark) 1f else 0.42f
        drawRect(Brush.verticalGradient(listOf(Color.Black.copy(alpha = 0.6f * strength), Color.Transparent), endY = 30f))
        drawRect(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.45f * strength)), startY = h - 26f, endY = h))
        drawRect(Brush.horizontalGradient(listOf(Color.Black.copy(alpha = 0.42f * strength), Color.Transparent, Color.Black.copy(alpha = 0.42f * strength)), endX = w))
    }
}

/**
 * Chooses the drawing routine from the spec's handle kind. Each routine fixes its own size on top
 * of the given modifier.
 */
@Composable
fun MaterialHandle(m: MaterialSpec, modifier: Modifier = Modifier) {
    when (m.handle) {
        Handle.BAR -> BarHandle(m, modifier)
        Handle.RING -> RingHandle(m, modifier)
        Handle.GROOVE -> GrooveHandle(m, modifier)
        Handle.LEATHER -> LeatherHandle(m, modifier)
    }
}

/**
 * Draws a 150 × 16 dp bar inset 16 dp from each end, with a screw head at each end.
 */
@Composable private fun BarHandle(m: MaterialSpec, modifier: Modifier) {
    Canvas(modifier.width(150.dp).height(16.dp)) {
        val cy = size.height / 2f
        val left = 16.dp.toPx(); val right = size.width - 16.dp.toPx()
        val barH = 13.dp.toPx()
        // end screws
        listOf(left, right).forEach { cx ->
            val b = Brush.radialGradient(listOf(m.m1, m.m3), center = Offset(cx - 2.5f, cy - 2.5f), radius = 7f)
            // Each screw's radial gradient is centred 2.5 px up and to the left of the screw, so
            // its light side faces the upper left.
            drawCircle(b, 4.6f.dp.toPx(), Offset(cx, cy))
        }
        // shadow under bar
        drawRoundRect(Color.Black.copy(alpha = 0.55f), Offset(left, cy - barH / 2f + 3f),
            Size(right - left, barH), CornerRadius(barH / 2f))
        // bar
        drawRoundRect(
            Brush.verticalGradient(listOf(m.m1, m.m2, m.m3)),
            Offset(left, cy - barH / 2f), Size(right - left, barH), CornerRadius(barH / 2f),
        )
        // The thin light line near the top and the dark line near the bottom give the bar its
        // rounded look. They are drawn after the bar so they sit on top of it.
        drawRoundRect(Color.White.copy(alpha = 0.55f), Offset(left + 5f, cy - barH / 2f + 2f),
            Size(right - left - 10f, 1.6f.dp.toPx()), CornerRadius(1f))
        drawRoundRect(Color.Black.copy(alpha = 0.28f), Offset(left + 4f, cy + barH / 2f - 2.6f),
            Size(right - left - 8f, 1.2f.dp.toPx()), CornerRadius(1f))
    }
}

/**
 * Draws a small mount knob near the top and a ring hanging below it, centred at 62% of the canvas
 * height.
 */
@Composable private fun RingHandle(m: MaterialSpec, modifier: Modifier) {
    Canvas(modifier.width(64.dp).height(30.dp)) {
        val cx = size.width / 2f
        val r = 9.dp.toPx()
        val top = 5.dp.toPx()
        val cy = size.height * 0.62f
        drawCircle(Brush.verticalGradient(listOf(m.m1, m.m2, m.m3)), 4.2f.dp.toPx(), Offset(cx, top))
        // A copy of the ring, shifted 2 px down in black, acts as the drop shadow. It must be
        // drawn before the metal ring.
        drawCircle(Color.Black.copy(alpha = 0.45f), r, Offset(cx, cy + 2f), style = Stroke(4.dp.toPx(), cap = StrokeCap.Round))
        drawCircle(Brush.linearGradient(listOf(m.m1, m.m2, m.m3)), r, Offset(cx, cy), style = Stroke(4.dp.toPx(), cap = StrokeCap.Round))
        // The highlight arc runs from 200° to 260°, measured clockwise from the right, which
        // places it on the upper-left of the ring.
        drawArc(Color.White.copy(alpha = 0.55f), 200f, 60f, false, Offset(cx - r, cy - r), Size(r * 2f, r * 2f),
            style = Stroke(1.4f.dp.toPx(), cap = StrokeCap.Round))
    }
}

/**
 * Draws a recessed finger groove entirely in black and white alpha shades, so it picks up the
 * colour of whatever is beneath it.
 */
@Composable private fun GrooveHandle(m: MaterialSpec, modifier: Modifier) {
    Canvas(modifier.width(150.dp).height(18.dp)) {
        val w = size.width; val h = size.height
        val gh = 12.dp.toPx()
        val top = (h - gh) / 2f
        // groove (recessed): outer shadow, darker inner gradient, lower highlight
        drawRoundRect(Color.Black.copy(alpha = 0.3f), Offset(0f, top), Size(w, gh), CornerRadius(6.dp.toPx()))
        // The inner fill is inset 1.5 px at the top and bottom and fades from dark at the top to
        // lighter at the bottom, which reads as depth.
        drawRoundRect(
            Brush.verticalGradient(listOf(Color.Black.copy(alpha = 0.7f), Color.Black.copy(alpha = 0.35f))),
            Offset(0f, top + 1.5f), Size(w, gh - 3f), CornerRadius(5.dp.toPx()),
        )
        drawRoundRect(Color.White.copy(alpha = 0.3f), Offset(2f, top + gh - 2.2f), Size(w - 4f, 1.2f.dp.toPx()), CornerRadius(1f))
    }
}

@Composable private fun LeatherHandle(m: MaterialSpec, modifier: Modifier) {
    // Draws a 104 × 24 dp strap centred in a 120 × 34 dp canvas, leaving room for the 2.5 px drop
    // shadow.
    Canvas(modifier.width(120.dp).height(34.dp)) {
        val w = 104.dp.toPx(); val h = 24.dp.toPx()
        val left = (size.width - w) / 2f
        val top = (size.height - h) / 2f
        val r = 7.dp.toPx()
        drawRoundRect(Color.Black.copy(alpha = 0.4f), Offset(left, top + 2.5f), Size(w, h), CornerRadius(r))
        drawRoundRect(
            Brush.verticalGradient(listOf(m.m1, m.m2, m.m3)),
            Offset(left, top), Size(w, h), CornerRadius(r),
        )
        val stitch = Color(0xFF5A4630).copy(alpha = 0.55f)
        // Stitches start 6 dp in and repeat every 5 dp while they stay more than 4 dp from the
        // right end. On a 104 dp strap that gives 19 stitches, from 6 to 96 dp.
        var x = left + 6.dp.toPx()
        while (x < left + w - 4.dp.toPx()) {
            drawLine(stitch, Offset(x, top + 4.dp.toPx()), Offset(x, top + h - 4.dp.toPx()), 1.1f)
            x += 5.dp.toPx()
        }
        // A thin light strip along the top edge is drawn last, over the stitches.
        drawRoundRect(Color.White.copy(alpha = 0.18f), Offset(left + 3f, top + 2f), Size(w - 6f, 2f), CornerRadius(1f))
    }
}

// === Colour swatch modifier ===
fun Modifier.materialChip(m: MaterialSpec): Modifier = this.drawWithCache {
    // Draws a small preview of a material: its panel gradient, a hint of grain and a miniature
    // handle.
    val w = size.width; val h = size.height
    onDrawBehind {
        drawRect(Brush.verticalGradient(listOf(m.p1, m.p2, m.p3), endY = h))
        // SMOOTH and MATTE draw no lines here. Drawing starts from the same seed every time, so a
        // swatch looks the same on every redraw.
        val rnd = Random(7)
        if (m.grain == Grain.WOOD || m.grain == Grain.PAPER) {
            repeat(60) { val y = rnd.nextFloat() * h; drawLine(Color.Black.copy(alpha = 0.05f), Offset(0f, y), Offset(w, y), 1f) }
        }
        if (m.grain == Grain.BRUSHED) {
            repeat(60) { val y = rnd.nextFloat() * h; drawLine(Color.White.copy(alpha = 0.05f), Offset(0f, y), Offset(w, y), 1f) }
        }
        drawRect(Brush.verticalGradient(listOf(Color.White.copy(alpha = 0.18f), Color.Transparent), endY = 5f))
        // mini handle
        drawRoundRect(Brush.verticalGradient(listOf(m.m1, m.m2, m.m3)), Offset(w * 0.32f, h * 0.66f), Size(w * 0.36f, 5.dp.toPx()), CornerRadius(3.dp.toPx()))
    }
}
