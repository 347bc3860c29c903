/*
 * Decodes the URI's image and hands it to QrCode.decodeBitmap; an exception, missing stream or
 * undecodable image gives null.
 */
package com.evdenex.drawer.ui

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri

fun decodeQrFromUri(ctx: Context, uri: Uri): String? = try {
    ctx.contentResolver.openInputStream(uri)?.use { ins ->
        BitmapFactory.decodeStream(ins)
    }?.let { QrCode.decodeBitmap(it) }
} catch (e: Exception) { null }
