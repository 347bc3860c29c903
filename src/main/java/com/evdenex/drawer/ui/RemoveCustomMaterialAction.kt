/*
 * Callable action that forwards an id to the store's removeCustom method.
 */
package com.evdenex.drawer.ui

class RemoveCustomMaterialAction(private val store: AppStore) : (String) -> Unit {
    override fun invoke(id: String): Unit = store.removeCustom(id)
}
