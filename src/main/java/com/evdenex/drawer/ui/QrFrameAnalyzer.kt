/*
 * Reads each camera frame's first plane as luma and tries to decode it. On the first success it
 * stores the text and clears scanning. Frames that arrive after that return without decoding.
 */
package com.evdenex.drawer.ui

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.compose.runtime.MutableState

/** 相机取景的分析器：逐帧从亮度平面识别二维码，第一次识别成功就写入结果并结束扫描。 */
class QrFrameAnalyzer(
    private val result: MutableState<String?>,
    private val scanning: MutableState<Boolean>,
) : ImageAnalysis.Analyzer {
    override fun analyze(image: ImageProxy) {
        // use closes the frame on every path, including the early returns, which releases it so
        // the camera can deliver the next one.
        image.use {
            if (!scanning.value) return
            val plane = it.planes[0]
            val buf = plane.buffer
            val bytes = ByteArray(buf.remaining()).also { b -> buf.get(b) }
            // Passing the plane's rowStride lets rows that carry padding beyond the image width
            // still be read correctly.
            val text = QrCode.decodeLuma(bytes, plane.rowStride, it.width, it.height) ?: return
            result.value = text
            scanning.value = false
        }
    }
}
