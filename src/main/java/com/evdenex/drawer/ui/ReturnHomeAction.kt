/*
 * Sets the shared route to HOME, same as NavigateHomeAction.
 */
package com.evdenex.drawer.ui

import androidx.compose.runtime.MutableState

class ReturnHomeAction(private val route: MutableState<Route>) : () -> Unit {
    override fun invoke() {
        route.value = Route.HOME
    }
}
