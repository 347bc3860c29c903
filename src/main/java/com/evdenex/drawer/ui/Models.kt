/*
 * Lists the available apps and default drawers, and finds an app by id.
 */
package com.evdenex.drawer.ui

val Library: List<AppDef> = listOf(
    AppDef("qrcode", "二维码", "QR CODE",
        Icons.qr,
        "生成 · 识别 · 外观自定义", "工具", false,
        { QRCodePage() }),
)

/**
 * Returns null if no id matches.
 */
fun appById(id: String): AppDef? = Library.firstOrNull { it.id == id }

val DefaultDrawers: List<DrawerDef> = listOf(
    DrawerDef("d_default", "二维码", listOf("qrcode")),
)
