/*
 * Reads the chosen image via readBitmap on the IO dispatcher, then stores it in markImage or, when
 * reading gives null, sets an error text in msg.
 */
package com.evdenex.drawer.ui

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 选中的标记图片 → 读成位图（IO），失败时提示。 */
suspend fun pickMark(ctx: Context, uri: Uri, markImage: MutableState<Bitmap?>, msg: MutableState<String?>) {
    val bmp = withContext(Dispatchers.IO) { readBitmap(ctx, uri) }
    if (bmp != null) markImage.value = bmp else msg.value = "图片读取失败"
}
