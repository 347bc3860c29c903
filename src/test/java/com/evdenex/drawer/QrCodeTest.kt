/*
 * Tests the QR tool's round trips. A generated on-screen code must decode back, both bare and with
 * a red centre mark. Picked images must decode, or show the no-code hint. QrFrameAnalyzer must
 * decode synthetic camera frames. Gallery picks are faked by answering the GET_CONTENT intent
 * through Robolectric's activity shadow with a file URI. Camera frames are faked with dynamic
 * proxies, and asynchronous results are awaited by polling for their text.
 */
package com.evdenex.drawer

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.camera.core.ImageProxy
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.evdenex.drawer.ui.QrCode
import com.evdenex.drawer.ui.QrFrameAnalyzer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.lang.reflect.Proxy
import java.nio.ByteBuffer

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h800dp")
class QrCodeTest {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    private fun openTool() {
        compose.onNodeWithText("二维码").performClick()
        compose.onNodeWithText("生成 · 识别 · 外观自定义").performClick()
    }

    /** 点一个打开相册的按钮，再像相册那样把 [bmp] 存成的图片交回去。 */
    private fun pickFromGallery(button: String, bmp: Bitmap) {
        // The bitmap is saved as a PNG so that the page loads it from a file URI, as it would from
        // a real gallery.
        val file = File.createTempFile("pick", ".png")
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        compose.onNodeWithText(button).performClick()
        val shadow = shadowOf(compose.activity)
        // The click must have started a GET_CONTENT request. It is answered with RESULT_OK, and
        // the launcher delivers the file URI to the page.
        val asked = shadow.nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.action)
        shadow.receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /**
     * This returns false instead of throwing when nothing matches, which waitUntil needs.
     */
    private fun seen(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    @Test fun generatesACodeThatReadsBackWithAndWithoutAMark() {
        openTool()
        compose.onNodeWithText("输入内容后，这里会生成二维码").assertExists()
        compose.onNode(hasSetTextAction()).performTextInput("抽屉 drawer 42")
        compose.waitForIdle()
        // The whole screenshot is decoded, so the code must be readable among the rest of the
        // page.
        assertEquals("抽屉 drawer 42", QrCode.decodeBitmap(compose.activity.screenshot()))

        pickFromGallery("选择中心图案", Bitmap.createBitmap(IntArray(64 * 64) { Color.RED }, 64, 64, Bitmap.Config.ARGB_8888))
        compose.waitUntil(5000) { seen("移除图案") }
        val marked = compose.activity.screenshot()
        val px = IntArray(marked.width * marked.height).also { marked.getPixels(it, 0, marked.width, 0, 0, marked.width, marked.height) }
        // Red pixels prove the mark was drawn. Decoding again proves the level H error correction
        // covers the hidden modules.
        assertTrue(Color.RED in px)
        assertEquals("抽屉 drawer 42", QrCode.decodeBitmap(marked))
        compose.onNodeWithText("移除图案").performClick()
        compose.onNodeWithText("移除图案").assertDoesNotExist()
    }

    @Test fun recognizesAPickedImageAndTellsWhenItHasNoCode() {
        openTool()
        compose.onNodeWithText("识别").performClick()
        // The generator's own output serves as the picked image.
        pickFromGallery("相册选图", QrCode.encode("https://example.org/抽屉")!!)
        compose.waitUntil(5000) { seen("https://example.org/抽屉") }
        compose.onNodeWithText("复制").assertExists()

        // A plain white image has no code and must lead to the no-code hint.
        pickFromGallery("相册选图", Bitmap.createBitmap(IntArray(200 * 200) { Color.WHITE }, 200, 200, Bitmap.Config.ARGB_8888))
        compose.waitUntil(5000) { seen("这张图里没找到二维码") }
    }

    @Test fun cameraFramesAreDecodedAndTheCameraFailsGracefullyHere() {
        val result = mutableStateOf<String?>(null)
        val scanning = mutableStateOf(true)
        val analyzer = QrFrameAnalyzer(result, scanning)
        // A uniform grey frame has no code. The result stays null and scanning stays true, so
        // later frames are still analysed.
        analyzer.analyze(frame(Bitmap.createBitmap(IntArray(300 * 300) { Color.GRAY }, 300, 300, Bitmap.Config.ARGB_8888)))
        assertNull(result.value)
        assertTrue(scanning.value)
        // The first decodable frame stores its text and ends scanning.
        analyzer.analyze(frame(QrCode.encode("相机帧")!!))
        assertEquals("相机帧", result.value)
        assertFalse(scanning.value)

        // Robolectric has no camera: starting it must end in the page's hint.
        shadowOf(compose.activity.application).grantPermissions(Manifest.permission.CAMERA)
        openTool()
        compose.onNodeWithText("识别").performClick()
        compose.onNodeWithText("扫一扫").performClick()
        // The long timeout allows for the camera start to fail. The scan button coming back shows
        // that scanning was reset.
        compose.waitUntil(20000) { seen("相机无法启动") }
        compose.onNodeWithText("扫一扫").assertExists()
    }

    /** 用位图的亮度做一帧 Y 平面，像相机的 ImageProxy 那样交给分析器。 */
    private fun frame(bmp: Bitmap): ImageProxy {
        // Only the low byte (blue) is taken. For the black, white and grey pixels used here every
        // channel is equal, so it matches the luminance.
        val y = ByteArray(bmp.width * bmp.height) { i -> (bmp.getPixel(i % bmp.width, i / bmp.width) and 0xFF).toByte() }
        // A row stride equal to the width means the rows carry no padding.
        val plane = fake<ImageProxy.PlaneProxy>("getBuffer" to ByteBuffer.wrap(y), "getRowStride" to bmp.width, "getPixelStride" to 1)
        return fake("getWidth" to bmp.width, "getHeight" to bmp.height, "getPlanes" to arrayOf(plane))
    }

    /**
     * Answers are looked up by method name, and any other method returns null. close(), which use
     * calls, needs no entry.
     */
    private inline fun <reified T> fake(vararg answers: Pair<String, Any>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ -> answers.toMap()[m.name] } as T
}
