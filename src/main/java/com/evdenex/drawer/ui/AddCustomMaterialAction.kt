/*
 * Saves a custom material from six form values, selects it and routes home.
 */
package com.evdenex.drawer.ui

import androidx.compose.runtime.MutableState

class AddCustomMaterialAction(
    private val store: AppStore,
    private val route: MutableState<Route>
) : (String, Float, Float, Float, Boolean, String) -> Unit {
    override fun invoke(
        name: String,
        h: Float,
        s: Float,
        l: Float,
        dark: Boolean,
        handle: String
    ) {
        val id = store.addCustom(name, h, s, l, dark, handle)
        // Uses the id returned by addCustom, so this must follow that call.
        store.setMaterial(id)
        route.value = Route.HOME
    }
}
