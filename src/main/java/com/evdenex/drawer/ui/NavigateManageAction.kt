/*
 * Callable action that sets the shared route state to MANAGE.
 */
package com.evdenex.drawer.ui

import androidx.compose.runtime.MutableState

class NavigateManageAction(private val route: MutableState<Route>) : () -> Unit {
    override fun invoke() {
        route.value = Route.MANAGE
    }
}
