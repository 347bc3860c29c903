/*
 * Wraps zxing to turn text into a black-and-white bitmap and to read a code back from a bitmap or
 * from a camera luma plane. Both readers build a LuminanceSource and share one private decode
 * step, which uses HybridBinarizer with TRY_HARDER. zxing's ReaderException and WriterException
 * are both turned into null. Callers therefore treat null as "no code found" or "content too
 * long".
 */
package com.evdenex.drawer.ui

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.EncodeHintType
import com.google.zxing.LuminanceSource
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.WriterException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

/** 二维码的生成与识别（zxing）。 */
object QrCode {
    /**
     * 文字 → 黑白位图，每个模块 [scale] 像素、四周留 2 个模块白边。纠错取最高档（H），
     * 这样中间盖上标记图案也还能识别。内容超出二维码容量时为 null。
     */
    fun encode(text: String, scale: Int = 8): Bitmap? {
        // UTF-8 lets Chinese text round-trip. The margin is counted in modules.
        val hints = mapOf(
            EncodeHintType.CHARACTER_SET to "UTF-8",
            EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H,
            EncodeHintType.MARGIN to 2,
        )
        val m = try {
            // A requested size of 0×0 makes the writer return its minimal matrix of one cell per
            // module plus the margin. For example, a 21-module code becomes 25 cells, which is 200
            // px at scale 8.
            QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0, hints)
        } catch (e: WriterException) { return null }
        // Each output pixel index maps back to its matrix cell. With 25 cells at scale 8 the row
        // is 200 px wide, so i = 1609 gives x = (1609 % 200) / 8 = 1 and y = 1609 / 200 / 8 = 1.
        val px = IntArray(m.width * scale * m.height * scale) { i ->
            val x = i % (m.width * scale) / scale
            val y = i / (m.width * scale) / scale
            // The opaque ARGB literals exceed Int as written, so toInt() reinterprets their bits.
            if (m[x, y]) 0xFF000000.toInt() else 0xFFFFFFFF.toInt()
        }
        return Bitmap.createBitmap(px, m.width * scale, m.height * scale, Bitmap.Config.ARGB_8888)
    }

    /** 位图里的二维码 → 文字；没有码时为 null。 */
    fun decodeBitmap(bmp: Bitmap): String? {
        val px = IntArray(bmp.width * bmp.height)
        // The pixels are read row-major with a stride equal to the bitmap width, which is the
        // layout RGBLuminanceSource expects.
        bmp.getPixels(px, 0, bmp.width, 0, 0, bmp.width, bmp.height)
        return decode(RGBLuminanceSource(bmp.width, bmp.height, px))
    }

    /** 相机帧的亮度平面（Y，每行 [rowStride] 字节）→ 文字；没有码时为 null。 */
    fun decodeLuma(y: ByteArray, rowStride: Int, width: Int, height: Int): String? =
        decode(PlanarYUVLuminanceSource(y, rowStride, height, 0, 0, width, height, false))

    /**
     * TRY_HARDER spends extra time searching for a code. ReaderException covers not-found,
     * checksum and format failures, so every read failure returns null.
     */
    private fun decode(src: LuminanceSource): String? = try {
        QRCodeReader().decode(BinaryBitmap(HybridBinarizer(src)), mapOf(DecodeHintType.TRY_HARDER to true)).text
    } catch (e: ReaderException) { null }
}
