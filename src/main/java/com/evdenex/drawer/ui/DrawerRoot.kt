/*
 * Switches between home, drawer management, drawer editing, the app library and the custom colour
 * page according to the current route. The route, the material panel flag, the drawer being edited
 * and the drawer awaiting delete confirmation are held here, so pages can set them through the
 * states and actions passed to them. The material spec is looked up on each recomposition and
 * provided through LocalMaterial.
 */
package com.evdenex.drawer.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** 根界面：持有路由与各页共享的状态，按 Route 显示一页；系统返回键与页面的返回箭头做同一件事。 */
@Composable
fun DrawerRoot(store: AppStore) {
    val route = remember { mutableStateOf(Route.HOME) }
    val showMaterials = remember { mutableStateOf(false) }
    // Empty until a drawer is chosen for editing; the edit and library routes resolve it through
    // def below.
    val editId = remember { mutableStateOf("") }
    val confirmId = remember { mutableStateOf("") } // "" = 无待确认的删除
    val spec = store.specById(store.materialId)
    // Navigation actions are remembered so the same instances are passed on every recomposition.
    val toHome = remember { NavigateHomeAction(route) }
    val toManage = remember { NavigateManageAction(route) }
    val toDrawerEdit = remember { NavigateDrawerEditAction(route) }
    val returnHome = remember { ReturnHomeAction(route) }
    CompositionLocalProvider(LocalMaterial provides spec) {
        // Null when the id is empty or its drawer was deleted; in that case the edit and library
        // routes show no page but still handle back.
        val def = store.drawers.firstOrNull { it.id == editId.value }
        when (route.value) {
            Route.HOME -> HomeScreen(
                store, spec, showMaterials,
                onManage = toManage,
                onPick = remember { SelectMaterialAction(store, showMaterials) },
                onClose = remember { HideMaterialsAction(showMaterials) },
                onRemove = remember { RemoveCustomMaterialAction(store) },
                onCustom = { route.value = Route.CUSTOM_COLOR },
            )
            Route.MANAGE -> {
                // Each non-home route installs a BackHandler that goes to the same place as its
                // page's back arrow; HOME installs none here.
                BackHandler(onBack = toHome)
                PageScaffold(spec, "管理抽屉", "MANAGE DRAWERS", toHome) {
                    // The content helper returns a composable lambda, which is invoked at once
                    // inside the scaffold.
                    ManagePageContent(store, spec, editId, route, confirmId)()
                }
                // Shown only while an id is pending; DeleteConfirm clears it on cancel or after
                // deleting.
                if (confirmId.value.isNotEmpty()) DeleteConfirm(store, spec, confirmId)
            }
            Route.DRAWER_EDIT -> {
                BackHandler(onBack = toManage)
                if (def != null) PageScaffold(spec, "编辑抽屉", "EDIT DRAWER", toManage) {
                    DrawerEditPageContent(store, spec, def, route)()
                }
            }
            Route.LIBRARY -> {
                BackHandler(onBack = toDrawerEdit)
                if (def != null) PageScaffold(spec, "应用库", "LIBRARY · ${def.name}", toDrawerEdit) {
                    LibraryPageContent(store, spec, def)()
                }
            }
            Route.CUSTOM_COLOR -> {
                BackHandler(onBack = returnHome)
                PageScaffold(spec, "自定义颜色", "CUSTOM COLOR", returnHome) {
                    CustomColorPage(spec, remember { AddCustomMaterialAction(store, route) })
                }
            }
        }
    }
}

/** 删除抽屉前的确认：危险按钮才真正删除，取消只清掉 confirmId。 */
@Composable
private fun DeleteConfirm(store: AppStore, spec: MaterialSpec, confirmId: MutableState<String>) {
    // Clearing the id is enough to close the dialog, since DrawerRoot shows it only while the id
    // is non-empty.
    val cancel = { confirmId.value = "" }
    BackHandler(onBack = cancel)
    val name = store.drawers.firstOrNull { it.id == confirmId.value }?.name ?: ""
    Box(
        Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.55f)).clickableNoRipple(cancel),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            Modifier.padding(32.dp).clip(RoundedCornerShape(16.dp)).materialLiner(spec).clickableNoRipple {}.padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            Text("删除抽屉「$name」？", color = spec.ink, fontSize = 16.sp)
            Text("抽屉里的应用不会被卸载，只是不再放在这里。", color = spec.inkDim, fontSize = 12.sp)
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                Btn("取消", spec, onClick = cancel)
                Btn("删除", spec, danger = true, icon = Icons.trash) {
                    // Deletes first, then clears the id, which closes the dialog.
                    store.deleteDrawer(confirmId.value)
                    confirmId.value = ""
                }
            }
        }
    }
}
