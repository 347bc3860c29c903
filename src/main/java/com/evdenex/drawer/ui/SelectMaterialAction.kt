/*
 * Sets the store's material to the given id, then clears the shared showMaterials flag.
 */
package com.evdenex.drawer.ui

import androidx.compose.runtime.MutableState

class SelectMaterialAction(
    private val store: AppStore,
    private val showMaterials: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(id: String) {
        store.setMaterial(id)
        showMaterials.value = false
    }
}
