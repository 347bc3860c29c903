/*
 * Decodes the URI's stream, closing it afterwards; a missing stream, failed decoding or any
 * exception gives null.
 */
package com.evdenex.drawer.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

/** 从 URI 读成位图。 */
fun readBitmap(ctx: Context, uri: Uri): Bitmap? = try {
    ctx.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
} catch (e: Exception) { null }
