/*
 * Decodes a QR code from a picked image on the IO dispatcher and reports the outcome through the
 * three caller-owned states.
 */
package com.evdenex.drawer.ui

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 相册选图识别：在 IO 线程解析图片中的二维码，成功则写入结果并结束扫描，失败只更新提示。 */
suspend fun scanPickedImage(
    ctx: Context, uri: Uri,
    result: MutableState<String?>, scanning: MutableState<Boolean>, hint: MutableState<String?>,
) {
    val content = withContext(Dispatchers.IO) { decodeQrFromUri(ctx, uri) }
    if (content != null) {                  // 只在成功时写 result
        result.value = content
        scanning.value = false
        hint.value = "识别成功"
    } else {
        // A failed decode leaves result and scanning untouched, so scanning continues.
        hint.value = "这张图里没找到二维码"
    }
}
