/*
 * Draws the home screen as a cabinet: a header with the drawer count and buttons, then one front
 * per stored drawer. At most one drawer is open at a time to show its tray of apps. Tapping an app
 * replaces the whole screen with that app's content until back is pressed. The open drawer and
 * open app are local state, while the material panel flag and its callbacks come from the caller,
 * which can show or hide the panel.
 */
package com.evdenex.drawer.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// 首页：整只柜子。点抽屉面板拉开 / 合上它，点托盘里的应用全屏打开；底部可弹出材质面板。
@Composable
fun HomeScreen(
    store: AppStore,
    spec: MaterialSpec,
    showMaterials: MutableState<Boolean>,
    onManage: () -> Unit,
    onPick: (String) -> Unit,
    onClose: () -> Unit,
    onRemove: (String) -> Unit,
    onCustom: () -> Unit,
) {
    // Id of the open drawer, or empty for none; because there is a single value, opening one
    // drawer closes any other.
    var openDrawer by remember { mutableStateOf("") }
    // Non-null while an app is shown full-screen; being local state, it is lost if HomeScreen
    // leaves composition.
    var openApp by remember { mutableStateOf<AppDef?>(null) }
    // With an app open, only its page is composed and the function returns early, skipping the
    // cabinet and panel; back or the arrow clears openApp to return.
    openApp?.let { app ->
        val close = { openApp = null }
        BackHandler(onBack = close)
        PageScaffold(spec, app.name, app.en, onBack = close) { app.content() }
        return
    }
    // The gradient fills the whole screen, while safeDrawingPadding keeps the content clear of
    // system bars and cutouts.
    Box(Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(spec.r1, spec.r2))).safeDrawingPadding()) {
        Column(Modifier.fillMaxSize().padding(14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text("我的抽屉", color = spec.ink, fontSize = 21.sp, fontWeight = FontWeight.SemiBold)
                    Text("${store.drawers.size} 个抽屉 · ${spec.name}", color = spec.inkDim, fontSize = 11.sp)
                }
                // This button only sets the shared flag; closing goes through onClose.
                Btn("材质", spec, icon = Icons.palette2) { showMaterials.value = true }
                Spacer(Modifier.width(8.dp))
                Btn("管理", spec, icon = Icons.gear, onClick = onManage)
            }
            Spacer(Modifier.height(14.dp))
            // weight(1f) gives the cabinet the height left under the header, and it scrolls when
            // the drawers do not fit.
            Column(
                Modifier.fillMaxWidth().weight(1f).shadow(10.dp, RoundedCornerShape(14.dp)).clip(RoundedCornerShape(14.dp))
                    .materialBody(spec).verticalScroll(rememberScrollState()).padding(10.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                store.drawers.forEach { d ->
                    DrawerFront(d, spec) { openDrawer = if (openDrawer == d.id) "" else d.id }
                    // The tray is placed directly under its own front, in the same column.
                    if (openDrawer == d.id) DrawerTray(d, spec) { openApp = it }
                }
            }
        }
        // Composed last in the Box, so the panel draws over the cabinet and is anchored at the
        // bottom.
        if (showMaterials.value) {
            MaterialPanel(store, spec, onPick, onClose, onRemove, onCustom, Modifier.align(Alignment.BottomCenter))
        }
    }
}

// 抽屉面板：顶部金属名牌 + 居中拉手。
@Composable
private fun DrawerFront(d: DrawerDef, spec: MaterialSpec, onClick: () -> Unit) {
    // The whole front, name plate and handle included, is one tap target.
    Column(
        Modifier.fillMaxWidth().shadow(4.dp, RoundedCornerShape(8.dp)).clip(RoundedCornerShape(8.dp))
            .materialPanel(spec).clickableNoRipple(onClick).padding(vertical = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Box(
            Modifier.clip(RoundedCornerShape(4.dp)).background(Brush.verticalGradient(listOf(spec.m1, spec.m3)))
                .padding(horizontal = 12.dp, vertical = 3.dp)
        ) { Text(d.name, color = spec.tagInk, fontSize = 12.sp, fontWeight = FontWeight.SemiBold, maxLines = 1) }
        MaterialHandle(spec)
    }
}

// 拉开的托盘：衬里材质里列出抽屉中的应用。
@Composable
private fun DrawerTray(d: DrawerDef, spec: MaterialSpec, onOpen: (AppDef) -> Unit) {
    // Ids with no library entry are dropped, so a drawer that lists only such ids shows the empty
    // hint.
    val apps = d.appIds.mapNotNull { appById(it) }
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).materialLiner(spec).padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        if (apps.isEmpty()) EmptyHint("这个抽屉还是空的", spec)
        apps.forEach { a ->
            RowCard(spec, onClick = { onOpen(a) }) {
                Glyph(a.icon, spec.ink, 22.dp)
                Spacer(Modifier.width(11.dp))
                Column(Modifier.weight(1f)) {
                    Text(a.name, color = spec.ink, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                    Text(a.subtitle, color = spec.inkDim, fontSize = 11.sp)
                }
                NetTag(a.online, spec, compact = true)
            }
        }
    }
}

// 材质面板：内置材质与自定义颜色的色块，当前的带勾和描边；自定义的可删除；「+」去自定义颜色页。
@Composable
private fun MaterialPanel(
    store: AppStore, spec: MaterialSpec,
    onPick: (String) -> Unit, onClose: () -> Unit, onRemove: (String) -> Unit, onCustom: () -> Unit,
    modifier: Modifier,
) {
    // Only the top corners are rounded, matching a sheet anchored to the bottom edge by the
    // caller's modifier.
    Column(
        modifier.fillMaxWidth().shadow(16.dp, RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp))
            .clip(RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp)).materialLiner(spec).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        SectionLabel("选择材质", spec) { Btn("关闭", spec, icon = Icons.close, onClick = onClose) }
        // Built-in materials come first, then custom ones, in one row that scrolls sideways when
        // it overflows.
        Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            (Materials + store.customSpecs).forEach { m ->
                val custom = Materials.none { it.id == m.id }
                // Tapping a swatch only reports its id to onPick; the panel is not closed here.
                Column(Modifier.clickableNoRipple { onPick(m.id) }, horizontalAlignment = Alignment.CenterHorizontally) {
                    Box(
                        Modifier.size(58.dp).clip(RoundedCornerShape(10.dp)).materialChip(m)
                            .border(if (m.id == spec.id) 2.5.dp else 0.dp, spec.accent, RoundedCornerShape(10.dp)),
                        contentAlignment = Alignment.TopEnd,
                    ) { if (m.id == spec.id) Glyph(Icons.check, m.tagInk, 16.dp, 2.4.dp, Modifier.padding(4.dp)) }
                    Text(m.name, color = spec.ink, fontSize = 11.sp, maxLines = 1)
                    // Only materials whose id is not in Materials get a delete button, which
                    // passes the id to onRemove.
                    if (custom) IconTap(Icons.trash, spec.inkDim, "删除${m.name}") { onRemove(m.id) }
                }
            }
            // The trailing tile after every swatch opens the custom colour page through onCustom.
            Column(Modifier.clickableNoRipple(onCustom), horizontalAlignment = Alignment.CenterHorizontally) {
                Box(
                    Modifier.size(58.dp).clip(RoundedCornerShape(10.dp)).background(Color.Black.copy(alpha = 0.18f))
                        .border(1.dp, spec.inkDim.copy(alpha = 0.5f), RoundedCornerShape(10.dp)),
                    contentAlignment = Alignment.Center,
                ) { Glyph(Icons.plus, spec.ink, 24.dp) }
                Text("自定义", color = spec.ink, fontSize = 11.sp)
            }
        }
    }
}
