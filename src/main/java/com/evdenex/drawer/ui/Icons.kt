/*
 * Holds single-stroke SVG path strings on a 24-unit grid, each handed to Glyph as its path
 * argument, which scales it to the glyph size and strokes it with round caps and joins; nothing is
 * filled, so closed shapes ending in z show only as outlines.
 */
package com.evdenex.drawer.ui

/**
 * 图标 —— 24×24 视图、单线。每条是单一的 SVG path 数据串。
 */
object Icons {
    /**
     * Uppercase commands such as M and H use absolute coordinates, while lowercase ones such as l
     * and v are offsets from the current point.
     */
    const val drawer = "M3,7h18M3,12h18M3,17h18"
    const val pencil = "M4,20l4.2,-1l10,-10l-3.2,-3.2L5,15.8zM14.6,6.2l3.2,3.2"
    const val trash = "M4,7h16M9.5,7V4.8h5V7M6.4,7l1,13h9.2l1,-13M10.2,10.8v6M13.8,10.8v6"
    const val download = "M12,4v11M7.2,10.4l4.8,4.8l4.8,-4.8M5,19.4h14"
    const val lock = "M4.5,10h15v10.5h-15zM8,10V7.5a4,4 0 0,1 8,0V10"
    const val check = "M5,12.8l4.4,4.4L19,6.4"
    const val close = "M6.5,6.5l11,11M17.5,6.5l-11,11"
    const val plus = "M12,5v14M5,12h14"
    const val gear =
            "M12,9.4a2.6,2.6 0 1,0 0,5.2a2.6,2.6 0 1,0 0,-5.2M12,2.8v3M12,18.2v3M2.8,12h3M18.2,12h3M5.5,5.5l2.1,2.1M16.4,16.4l2.1,2.1M18.5,5.5l-2.1,2.1M7.6,16.4l-2.1,2.1"
    const val chevron = "M9.5,6l6,6l-6,6"
    const val library = "M4,4h5v16H4zM11,4h3.4v16H11zM16.6,5l3.2,14.6"
    const val box =
            "M3.5,7.4L12,3.4l8.5,4v9.2L12,20.6l-8.5,-4zM3.5,7.4L12,11.4l8.5,-4M12,11.4v9.2"
    const val wifi = "M12,18.2h.01M5,12.2a10,10 0 0,1 14,0M8.4,15.2a5.8,5.8 0 0,1 7.2,0"
    const val wifiOff =
            "M3,3l18,18M9.6,15.6a4,4 0 0,1 4.9,0M5.6,11.6a10,10 0 0,1 4,-2.3M14.6,9.2a10,10 0 0,1 4.4,2.4M12,18.2h.01"
    const val text = "M4,6h16M4,12h10M4,18h13"
    const val convert = "M4,8h13l-3,-3M20,16H7l3,3"
    const val code = "M8,8l-4,4l4,4M16,8l4,4l-4,4M13.5,6l-3,12"
    /**
     * Each h.01 draws a 0.01-unit segment, which Glyph's round caps turn into a dot about one
     * stroke width across.
     */
    const val calc = "M4,3h16v18H4zM8,7h8M8,11h.01M12,11h.01M16,11h.01M8,14.5h.01M12,14.5h.01M16,14.5h.01M8,18h.01M12,18h.01M16,18h.01"
    const val photo = "M4,5h16v14H4zM4,16.2l4.6,-4.6l3.4,3.4l3,-2.6l5,5.2M9,9.6h.01"
    const val camera = "M4,8.2h3.2l1.9,-2.2h5.8l1.9,2.2H20v11H4zM12,16.6a3.4,3.4 0 1,0 0,-6.8a3.4,3.4 0 1,0 0,6.8"
    /**
     * Two arcs of radius 9, from (12,3) down 18 units and back, close a full circle centered at
     * (12,12).
     */
    const val clock = "M12,3a9,9 0 1,0 0,18a9,9 0 1,0 0,-18M12,7.5V12l3,2"
    const val palette2 = "M12,3a9,9 0 1,0 0,18a9,9 0 1,0 0,-18M9,10h.01M14,9h.01M15.5,14h.01"
    const val back = "M15,18l-6,-6l6,-6"
    const val dice = "M4,4h16v16H4zM9,9h.01M15,15h.01M12,12h.01"
    const val qr = "M4,4h6v6H4zM6,6.6h2v2H6zM14,4h6v6h-6zM16,6.6h2v2h-2zM4,14h6v6H4zM6,16.6h2v2H6zM14,14h3v3h-3zM19,14h1v1.6h-1zM14,19h1v1h-1zM17,17h3v3h-3z"
    const val palette =
            "M12,3a9,9 0 1,0 0,18a9,9 0 1,0 0,-18"
}
