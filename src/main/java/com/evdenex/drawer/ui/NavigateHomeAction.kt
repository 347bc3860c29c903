/*
 * Callable action that sets the shared route state to HOME.
 */
package com.evdenex.drawer.ui

import androidx.compose.runtime.MutableState

class NavigateHomeAction(private val route: MutableState<Route>) : () -> Unit {
    override fun invoke() {
        route.value = Route.HOME
    }
}
