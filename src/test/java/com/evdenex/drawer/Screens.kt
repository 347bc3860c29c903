/*
 * Draws the activity's decor view into a same-size ARGB bitmap. When a file is given, it creates
 * the parent folders and writes a PNG copy. The view must already be laid out, because a zero
 * width or height makes createBitmap throw.
 */
package com.evdenex.drawer

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File

/** 把 activity 当前显示的内容画成位图（Robolectric 原生绘图下）；给了 [png] 就另存一份。 */
fun Activity.screenshot(png: File? = null): Bitmap {
    val root = window.decorView
    val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bmp))
    png?.let { f -> f.parentFile?.mkdirs(); f.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    return bmp
}
