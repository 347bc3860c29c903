package com.evdenex.drawer.ui

/** id→材料（找不到时退回列表第一项） */
fun materialById(id: String): MaterialSpec = materials.find { it.id == id } ?: materials[0]
