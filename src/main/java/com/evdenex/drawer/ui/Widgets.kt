/*
 * Provides the shared Compose building blocks that screens assemble: network tags, a text field, a
 * chip row, buttons, a copy button, stat tiles, section labels, row cards, an empty-state hint and
 * a sub-page scaffold. Most of them take a MaterialSpec and read its colours (ink, inkDim, accent,
 * tagInk, m1, m3, r1, r2, dark), so their look follows whatever spec the caller passes down. The
 * interactive parts keep no value of their own; text, selection, clicks and back presses go out
 * through callbacks, and the caller owns the state. Only CopyBtn holds local state, a remembered
 * flag that changes its label for 1200 ms after a copy.
 */
package com.evdenex.drawer.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

// 共享基础部件：背景容器、按钮、标签佩、输入框、芯片、状态块、页面骨架等。

// 联网 / 本地 标签配色
private val ONLINE_COLOR = Color(0xFF2F7FD6)
/**
 * Used only as NetTag's background tint; the tag's text and border colours are separate hard-coded
 * values.
 */
private val LOCAL_COLOR = Color(0xFF3F7F63)

// 无水波纹的点击修饰
fun Modifier.clickableNoRipple(onClick: () -> Unit): Modifier =
    clickable(interactionSource = MutableInteractionSource(), indication = null, onClick = onClick)

// 网络徽记：信号点 + 两道弧线
@Composable
fun NetBadge(modifier: Modifier = Modifier, size: Dp = 14.dp) {
    // The colour is fixed at white and not taken from MaterialSpec, so its contrast depends on
    // what the caller places behind it.
    Glyph(
        Icons.wifi,
        Color.White, size, 2.3.dp, modifier
    )
}

// 类型标签：文字「联网」或「本地」
@Composable
fun NetTag(online: Boolean, m: MaterialSpec, compact: Boolean = false) {
    // The tint is stronger on a dark spec so it stays visible. For example, an online tag uses
    // alpha 0.30 when dark and 0.14 when light.
    val bg = if (online) ONLINE_COLOR.copy(alpha = if (m.dark) 0.30f else 0.14f)
             else LOCAL_COLOR.copy(alpha = if (m.dark) 0.34f else 0.16f)
    // Light text on dark specs and deep text on light ones; the border reuses this colour at alpha
    // 0.28.
    val fg = if (online) Color(if (m.dark) 0xFFA6D4FF else 0xFF1B5DA3)
             else Color(if (m.dark) 0xFFA9DCC3 else 0xFF276348)
    // compact shrinks the corner radius, padding and font size together.
    val shape = RoundedCornerShape(if (compact) 5.dp else 6.dp)
    // clip comes before background and border so the fill follows the rounded shape; padding comes
    // last so it sits inside the border.
    Box(
        modifier = Modifier
            .clip(shape)
            .background(bg)
            .border(1.dp, fg.copy(alpha = 0.28f), shape)
            .padding(horizontal = if (compact) 5.dp else 6.dp, vertical = if (compact) 1.5.dp else 2.dp)
    ) {
        Text(
            text = if (online) "联网" else "本地",
            color = fg,
            fontSize = if (compact) 8.5.sp else 9.5.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
        )
    }
}

/**
 * Controlled field: it shows only the value passed in, so the caller must write each onChange
 * result back into value or typed text will not appear.
 */
@Composable
fun Field(
    value: String,
    onChange: (String) -> Unit,
    m: MaterialSpec,
    modifier: Modifier = Modifier,
    placeholder: String = "",
    mono: Boolean = false,
    maxLines: Int = 1,
    minHeight: Dp = 46.dp,
) {
    // Both the placeholder and the input use the same family, so the hint lines up with what
    // replaces it.
    val fam = if (mono) FontFamily.Monospace else FontFamily.Default
    // defaultMinSize keeps at least minHeight (46dp by default) for a single line and lets the box
    // grow when maxLines is above 1.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = minHeight)
            .clip(RoundedCornerShape(10.dp))
            .background(Color.Black.copy(alpha = 0.24f))
            .padding(horizontal = 12.dp, vertical = 12.dp)
    ) {
        // The placeholder is drawn first in the Box, so it sits under the text field and vanishes
        // as soon as value has one character.
        if (value.isEmpty() && placeholder.isNotEmpty()) {
            Text(placeholder, color = m.inkDim.copy(alpha = 0.55f), fontSize = 13.sp, fontFamily = fam)
        }
        BasicTextField(
            value = value,
            onValueChange = onChange,
            modifier = Modifier.fillMaxWidth(),
            textStyle = TextStyle(color = m.ink, fontSize = 13.5.sp, fontFamily = fam),
            maxLines = maxLines,
        )
    }
}

/**
 * selected is an index; a value outside 0 until items.size, such as -1, highlights no chip. Chips
 * never changes the selection itself and only reports the tapped index.
 */
@Composable
fun Chips(items: List<String>, selected: Int, m: MaterialSpec, onSelect: (Int) -> Unit) {
    // A horizontal scroll lets a long list run off to the side instead of wrapping.
    Row(
        modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        items.forEachIndexed { i, s ->
            val sel = i == selected
            // A 999dp radius is more than half of any chip's height, so the ends come out fully
            // round. Because the click comes before padding, the padded area is tappable too.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(999.dp))
                    .background(if (sel) m.accent.copy(alpha = 0.9f) else Color.Black.copy(alpha = 0.22f))
                    .clickableNoRipple { onSelect(i) }
                    .padding(horizontal = 13.dp, vertical = 7.dp)
            ) {
                Text(s, color = if (sel) Color.White else m.ink.copy(alpha = 0.8f), fontSize = 12.sp,
                    fontWeight = if (sel) FontWeight.Medium else FontWeight.Normal)
            }
        }
    }
}

/**
 * danger is checked before primary, so danger = true and primary = true gives the red style.
 */
@Composable
fun Btn(
    text: String,
    m: MaterialSpec,
    primary: Boolean = false,
    danger: Boolean = false,
    modifier: Modifier = Modifier,
    icon: String? = null, // Glyph 路径几何
    onClick: () -> Unit,
) {
    val bg = when {
        danger -> Brush.verticalGradient(listOf(Color(0xFFB3402F), Color(0xFF7E2418)))
        // primary buttons take their gradient and text colour from the spec; the danger colours
        // are fixed and ignore it.
        primary -> Brush.verticalGradient(listOf(m.m1, m.m3))
        else -> Brush.verticalGradient(listOf(Color.White.copy(alpha = 0.10f), Color.White.copy(alpha = 0.04f)))
    }
    val fg = when {
        danger -> Color(0xFFFFE6DF)
        primary -> m.tagInk
        else -> m.ink.copy(alpha = 0.92f)
    }
    // The click is placed before padding, so the whole padded pill responds, not just the text.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(9.dp))
            .background(bg)
            .clickableNoRipple { onClick() }
            .padding(horizontal = 13.dp, vertical = 9.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With no icon, neither the glyph nor the 6dp spacer is added, so the text stays centred
        // alone.
        if (icon != null) {
            Glyph(icon, fg, 14.dp, 1.9.dp)
            Spacer(Modifier.width(6.dp))
        }
        Text(text, color = fg, fontSize = 12.5.sp, fontWeight = FontWeight.Medium)
    }
}

/**
 * Copies text to the clipboard and swaps the label for a confirmation for 1200 ms, using the
 * neutral Btn style.
 */
@Composable
fun CopyBtn(text: String, m: MaterialSpec, label: String = "复制", modifier: Modifier = Modifier) {
    val clip = LocalClipboardManager.current
    // The flag is remembered per CopyBtn instance, so each button reverts on its own.
    var done by remember { mutableStateOf(false) }
    // The effect restarts whenever done changes. Setting it true starts the 1200 ms wait, and
    // resetting it restarts the effect, which then does nothing. A second tap inside the window
    // sets true to true, which is no change, so the timer is not restarted and the label reverts
    // 1200 ms after the first tap.
    LaunchedEffect(done) { if (done) { delay(1200); done = false } }
    Btn(if (done) "已复制 ✓" else label, m, modifier = modifier, onClick = {
        clip.setText(AnnotatedString(text)); done = true
    })
}

/**
 * The value is set in a monospace font above a smaller dim label, so digits line up across tiles
 * placed side by side.
 */
@Composable
fun Stat(value: String, label: String, m: MaterialSpec, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(9.dp))
            .background(Color.Black.copy(alpha = 0.20f))
            .padding(horizontal = 10.dp, vertical = 8.dp)
    ) {
        Text(value, color = m.ink, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, fontFamily = FontFamily.Monospace)
        Text(label, color = m.inkDim, fontSize = 10.5.sp)
    }
}

@Composable
fun SectionLabel(text: String, m: MaterialSpec, trailing: (@Composable () -> Unit)? = null) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text, color = m.inkDim, fontSize = 11.5.sp, fontWeight = FontWeight.Medium, letterSpacing = 0.6.sp)
        // The weighted spacer pushes trailing to the right edge; with no trailing, the label just
        // sits at the left.
        Spacer(Modifier.weight(1f))
        trailing?.invoke()
    }
}

// 行容器：暗色圆角底块 + 内容行，可选点击。
@Composable
fun RowCard(m: MaterialSpec, modifier: Modifier = Modifier, onClick: (() -> Unit)? = null, content: @Composable () -> Unit) {
    // The caller's modifier is applied first, then the full width, rounded clip and dark fill.
    val base = modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(12.dp))
        .background(Color.Black.copy(alpha = 0.18f))
    // Click handling is attached only when onClick is given; otherwise the card has no click
    // modifier at all.
    Box(
        modifier = if (onClick != null) base.clickableNoRipple { onClick() } else base
    ) {
        // content runs inside a Row, so anything it emits is laid out horizontally and centred
        // vertically.
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 11.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) { content() }
    }
}

@Composable
fun EmptyHint(text: String, m: MaterialSpec, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.fillMaxWidth().padding(vertical = 34.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The placeholder glyph is drawn at 45% of inkDim, fainter than the text below it.
        Glyph(
            Icons.box,
            m.inkDim.copy(alpha = 0.45f), 34.dp, 1.5.dp
        )
        Spacer(Modifier.height(10.dp))
        Text(text, color = m.inkDim.copy(alpha = 0.8f), fontSize = 12.5.sp)
    }
}

// 子页骨架：返回栏 + 标题 + 内容。lined=true 时内容包在带阴影的衬里材质中，
// false 时内容直接铺在渐变背景上。
@Composable
fun PageScaffold(
    m: MaterialSpec,
    title: String,
    subtitle: String,
    onBack: () -> Unit,
    lined: Boolean = false,
    topAction: (@Composable () -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    // The gradient is applied before safeDrawingPadding, so it fills the area behind the system
    // bars while the bar and content are inset from them.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(m.r1, m.r2)))
            .safeDrawingPadding()
    ) {
        // 返回栏
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A 40dp square back button; the click is added after the clip and panel, so the whole
            // square responds.
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(RoundedCornerShape(11.dp))
                    .materialPanel(m)
                    .clickableNoRipple { onBack() },
                contentAlignment = Alignment.Center
            ) { Glyph(Icons.back, m.tagInk, 21.dp, 2.2.dp) }
            Spacer(Modifier.width(11.dp))
            // Taking the leftover width pushes topAction to the far right, and each text is cut to
            // one line.
            Column(modifier = Modifier.weight(1f)) {
                Text(title, color = m.ink, fontSize = 17.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
                Text(subtitle, color = m.inkDim, fontSize = 10.5.sp, fontFamily = FontFamily.Monospace, maxLines = 1)
            }
            topAction?.invoke()
        }
        // Both branches give the content box weight(1f), so it fills all the height under the back
        // bar.
        if (lined) {
            // The outer padding before shadow leaves a 14dp margin around the liner; the inner
            // 14dp padding after materialLiner insets the content from its edges.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(start = 14.dp, end = 14.dp, bottom = 14.dp)
                    .shadow(12.dp, RoundedCornerShape(16.dp))
                    .clip(RoundedCornerShape(16.dp))
                    .materialLiner(m)
                    .padding(14.dp)
            ) { content() }
        } else {
            // The same margins as the lined case, with content placed straight on the page
            // gradient.
            Box(modifier = Modifier.fillMaxWidth().weight(1f).padding(start = 14.dp, end = 14.dp, bottom = 14.dp)) {
                content()
            }
        }
    }
}
