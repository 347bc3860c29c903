/*
 * Callable action that sets the shared showMaterials state to false.
 */
package com.evdenex.drawer.ui

import androidx.compose.runtime.MutableState

class HideMaterialsAction(private val showMaterials: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showMaterials.value = false
    }
}
