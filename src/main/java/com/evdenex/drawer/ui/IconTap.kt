/*
 * Draws an 18dp glyph centred in a 34dp rounded box that handles taps and carries desc as its
 * content description.
 */
package com.evdenex.drawer.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

// 只有图标的小按钮；desc 供读屏朗读。
@Composable
fun IconTap(path: String, tint: Color, desc: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The caller's modifier comes first, so a rotation like the chevrons' turns the whole button;
    // size then fixes it at 34dp.
    Box(
        modifier = modifier
            .size(34.dp)
            .clip(RoundedCornerShape(8.dp))
            .clickableNoRipple(onClick)
            .semantics { contentDescription = desc },
        contentAlignment = Alignment.Center,
    ) { Glyph(path, tint, 18.dp) }
}
