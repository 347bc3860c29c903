/*
 * Renders ManagePage, turning its two id callbacks into writes to shared state.
 */
package com.evdenex.drawer.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class ManagePageContent(
    private val store: AppStore,
    private val spec: MaterialSpec,
    private val editId: MutableState<String>,
    private val route: MutableState<Route>,
    private val confirmId: MutableState<String>
) {
    @Composable
    operator fun invoke() = ManagePage(
        store,
        spec,
        remember {
            { id: String ->
                editId.value = id
                route.value = Route.DRAWER_EDIT
            }
        },
        remember { { id: String -> confirmId.value = id } }
    )
}
