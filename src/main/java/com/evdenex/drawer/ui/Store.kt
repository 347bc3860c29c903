package com.evdenex.drawer.ui

/** id→材料（找不到时退回列表第一项） */
fun materialById(id: String): MaterialSpec = Materials.find { it.id == id } ?: Materials[0]
