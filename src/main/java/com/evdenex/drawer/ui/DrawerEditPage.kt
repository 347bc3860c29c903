/*
 * Edits one drawer: its name, the order and membership of its apps, and a link to the library.
 * Every change goes straight to the store, while the rows are drawn from def.appIds.
 */
package com.evdenex.drawer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// 编辑抽屉：改名（边输边存）、应用排序与移除、去应用库添加。
@Composable
fun DrawerEditPage(store: AppStore, spec: MaterialSpec, def: DrawerDef, onOpenLibrary: () -> Unit) {
    // Keyed on def.id, so opening another drawer resets the text; each keystroke also renames the
    // drawer in the store.
    var name by remember(def.id) { mutableStateOf(def.name) }
    Column(Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        SectionLabel("名称", spec)
        Field(name, { name = it; store.renameDrawer(def.id, it) }, spec, placeholder = "抽屉名称")
        SectionLabel("应用 · ${def.appIds.size}", spec)
        if (def.appIds.isEmpty()) EmptyHint("还没有应用，去应用库添加", spec)
        def.appIds.forEach { id ->
            val app = appById(id)
            RowCard(spec) {
                Glyph(app?.icon ?: Icons.box, spec.ink, 20.dp)
                Spacer(Modifier.width(10.dp))
                Text(app?.name ?: id, color = spec.ink, fontSize = 14.sp, modifier = Modifier.weight(1f))
                // The chevron is rotated to point up or down; moveApp receives the app id and a
                // step of -1 or 1.
                IconTap(Icons.chevron, spec.ink, "上移", Modifier.rotate(-90f)) { store.moveApp(def.id, id, -1) }
                IconTap(Icons.chevron, spec.ink, "下移", Modifier.rotate(90f)) { store.moveApp(def.id, id, 1) }
                IconTap(Icons.close, spec.ink, "移除") { store.removeApp(def.id, id) }
            }
        }
        Btn("添加应用", spec, primary = true, modifier = Modifier.fillMaxWidth(), icon = Icons.library, onClick = onOpenLibrary)
    }
}
