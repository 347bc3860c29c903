package com.evdenex.drawer.ui

import androidx.compose.runtime.Composable

/** 库里的一个小工具：id、中英文名、图标路径、副标题、分类、是否联网，以及它的页面内容。 */
data class AppDef(
    val id: String,
    val name: String,
    val en: String,
    val icon: String,
    val subtitle: String,
    val category: String,
    val online: Boolean,
    val content: @Composable () -> Unit,
)
