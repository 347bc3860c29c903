/*
 * Lists every tool in Library for one drawer, with name, network tag, subtitle and category, and
 * marks the tools already in that drawer. Tapping a row calls toggleApp with the drawer and app
 * ids; the marks are recomputed from def.appIds.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// 应用库：列出全部小工具，标出已在这个抽屉里的；点一下放入或取出。
@Composable
fun LibraryPage(store: AppStore, spec: MaterialSpec, def: DrawerDef) {
    Column(Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Library.forEach { app ->
            val inside = app.id in def.appIds
            RowCard(spec, onClick = { store.toggleApp(def.id, app.id) }) {
                Glyph(app.icon, spec.ink, 22.dp)
                Spacer(Modifier.width(11.dp))
                Column(Modifier.weight(1f)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(app.name, color = spec.ink, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                        Spacer(Modifier.width(6.dp))
                        NetTag(app.online, spec, compact = true)
                    }
                    Text(app.subtitle, color = spec.inkDim, fontSize = 11.sp)
                    Text(app.category, color = spec.inkDim, fontSize = 10.sp)
                }
                // A tool that is inside shows an accent check and an added label; one that is
                // outside shows a dim plus and an add label.
                Glyph(if (inside) Icons.check else Icons.plus, if (inside) spec.accent else spec.inkDim, 18.dp)
                Spacer(Modifier.width(4.dp))
                Text(if (inside) "已放入" else "放入", color = spec.inkDim, fontSize = 11.sp)
            }
        }
    }
}
