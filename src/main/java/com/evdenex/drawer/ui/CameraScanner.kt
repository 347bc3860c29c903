/*
 * Shows a live back-camera preview under a drawn overlay and feeds frames to QrFrameAnalyzer with
 * the result and scanning states. The provider is fetched on a single-thread executor. Binding
 * happens on the main executor, and that same single-thread executor then runs frame analysis. Any
 * start-up failure sets hint and clears scanning.
 */
package com.evdenex.drawer.ui

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.LocalLifecycleOwner
import java.util.concurrent.Executors

// 相机取景扫码：后台线程取 CameraX provider，回主线程绑定预览与逐帧分析；离开时由 CameraScannerDisposable 释放。
@Composable
fun CameraScanner(result: MutableState<String?>, scanning: MutableState<Boolean>, hint: MutableState<String?>) {
    val ctx = LocalContext.current
    val owner = LocalLifecycleOwner.current
    // One PreviewView is kept across recompositions, so the surface provider bound below belongs
    // to the view that AndroidView shows.
    val view = remember { PreviewView(ctx) }
    // Keyed on Unit, setup runs once when the scanner enters composition, not on each
    // recomposition.
    DisposableEffect(Unit) {
        val executor = Executors.newSingleThreadExecutor()
        // Set only after a successful bind and handed to the disposable, so it stays null if
        // binding failed or never ran.
        val providerState = mutableStateOf<ProcessCameraProvider?>(null)
        val main = ContextCompat.getMainExecutor(ctx)
        val fail = {
            hint.value = "相机无法启动"
            scanning.value = false
        }
        executor.execute {
            // Any exception while getting the provider becomes null, which is reported through
            // fail on the main thread.
            val provider = try { cameraProvider(ctx) } catch (e: Exception) { null }
            main.execute {
                // 已离开页面时不再绑定。
                if (executor.isShutdown) return@execute
                if (provider == null) return@execute fail()
                try {
                    val preview = Preview.Builder().build().also { it.surfaceProvider = view.surfaceProvider }
                    val analysis = ImageAnalysis.Builder()
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build()
                        .also { it.setAnalyzer(executor, QrFrameAnalyzer(result, scanning)) }
                    provider.bindToLifecycle(owner, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
                    providerState.value = provider
                } catch (e: Exception) { fail() }
            }
        }
        CameraScannerDisposable(executor, providerState)
    }
    Box(Modifier.fillMaxWidth().height(300.dp).clip(RoundedCornerShape(12.dp))) {
        AndroidView({ view }, Modifier.fillMaxSize())
        Canvas(Modifier.fillMaxSize(), onDraw = scanOverlayDraw)
    }
}
