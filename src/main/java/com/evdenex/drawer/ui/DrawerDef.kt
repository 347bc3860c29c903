package com.evdenex.drawer.ui

/** One storage drawer: a display name plus the apps placed in it. */
data class DrawerDef(val id: String, val name: String, val appIds: List<String>)
