package com.evdenex.drawer.ui

/** 主题底板的材质。 */
enum class Grain { WOOD, BRUSHED, PAPER, SMOOTH, MATTE }
