/*
 * Callable action that switches the shared route to the DRAWER_EDIT page.
 */
package com.evdenex.drawer.ui

import androidx.compose.runtime.MutableState

class NavigateDrawerEditAction(private val route: MutableState<Route>) : () -> Unit {
    override fun invoke() {
        route.value = Route.DRAWER_EDIT
    }
}
