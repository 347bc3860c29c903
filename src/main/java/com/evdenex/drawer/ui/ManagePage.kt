/*
 * Lists the stored drawers with up, down, edit and delete buttons, below a field for naming a new
 * one. Additions and moves go straight to the store, while edit and delete only pass the drawer id
 * to the caller.
 */
package com.evdenex.drawer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// 管理抽屉：新建、上下移动、编辑、删除（删除先交给 onDelete 去确认）。
@Composable
fun ManagePage(store: AppStore, spec: MaterialSpec, onEdit: (String) -> Unit, onDelete: (String) -> Unit) {
    // Local text for the new drawer, cleared right after each add; any check on a blank name is
    // left to addDrawer.
    var name by remember { mutableStateOf("") }
    Column(Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Field(name, { name = it }, spec, Modifier.weight(1f), placeholder = "新抽屉名称")
            Spacer(Modifier.width(8.dp))
            Btn("添加", spec, primary = true, icon = Icons.plus) {
                store.addDrawer(name)
                name = ""
            }
        }
        SectionLabel("抽屉 · ${store.drawers.size}", spec)
        // Moves use list indices: the first row's up passes -1 and the last row's down passes the
        // list size, so bounds are left to moveDrawer.
        store.drawers.forEachIndexed { i, d ->
            RowCard(spec) {
                Glyph(Icons.drawer, spec.ink, 20.dp)
                Spacer(Modifier.width(10.dp))
                Column(Modifier.weight(1f)) {
                    Text(d.name, color = spec.ink, fontSize = 14.sp, fontWeight = FontWeight.Medium, maxLines = 1)
                    Text("${d.appIds.size} 个应用", color = spec.inkDim, fontSize = 11.sp)
                }
                IconTap(Icons.chevron, spec.ink, "上移", Modifier.rotate(-90f)) { store.moveDrawer(i, i - 1) }
                IconTap(Icons.chevron, spec.ink, "下移", Modifier.rotate(90f)) { store.moveDrawer(i, i + 1) }
                // The id goes to onEdit, which decides where editing happens.
                IconTap(Icons.pencil, spec.ink, "编辑") { onEdit(d.id) }
                // Nothing is removed here; onDelete receives the id.
                IconTap(Icons.trash, spec.ink, "删除") { onDelete(d.id) }
            }
        }
    }
}
