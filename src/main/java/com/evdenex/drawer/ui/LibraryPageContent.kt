/*
 * Composable wrapper rendering LibraryPage with the store, spec and def given at construction.
 */
package com.evdenex.drawer.ui

import androidx.compose.runtime.Composable

class LibraryPageContent(
    private val store: AppStore,
    private val spec: MaterialSpec,
    private val def: DrawerDef
) {
    @Composable
    operator fun invoke() = LibraryPage(store, spec, def)
}
