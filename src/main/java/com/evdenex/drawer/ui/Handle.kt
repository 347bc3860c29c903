package com.evdenex.drawer.ui

/** 主题的拉手样式：金属杆、圆环、卧槽或皮拉。 */
enum class Handle { BAR, RING, GROOVE, LEATHER }
