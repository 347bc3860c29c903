package com.evdenex.drawer.ui

val Library: List<AppDef> = listOf(
    AppDef("qrcode", "二维码", "QR CODE",
        "M4,4h6v6H4zM6,6.6h2v2H6zM14,4h6v6h-6zM16,6.6h2v2h-2zM4,14h6v6H4zM6,16.6h2v2H6zM14,14h3v3h-3zM19,14h1v1.6h-1zM14,19h1v1h-1zM17,17h3v3h-3z",
        "生成 · 识别 · 外观自定义", "工具", false,
        { QRCodePage() }),
)

/**
 * Unknown ids give null; with repeated ids the earlier Library entry wins.
 */
fun appById(id: String): AppDef? = Library.firstOrNull { it.id == id }

val DefaultDrawers: List<DrawerDef> = listOf(
    DrawerDef("d_default", "二维码", listOf("qrcode")),
)
