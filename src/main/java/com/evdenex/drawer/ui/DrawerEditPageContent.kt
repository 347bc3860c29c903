/*
 * Renders DrawerEditPage for the held store, spec and def.
 */
package com.evdenex.drawer.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class DrawerEditPageContent(
    private val store: AppStore,
    private val spec: MaterialSpec,
    private val def: DrawerDef,
    private val route: MutableState<Route>
) {
    @Composable
    operator fun invoke() = DrawerEditPage(
        store,
        spec,
        def,
        remember { { route.value = Route.LIBRARY } }
    )
}
