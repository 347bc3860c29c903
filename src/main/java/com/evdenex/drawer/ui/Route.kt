package com.evdenex.drawer.ui

/** 应用内的页面。 */
enum class Route { HOME, MANAGE, DRAWER_EDIT, LIBRARY, CUSTOM_COLOR }
