/*
 * On leaving the composition, unbinds every use case from the stored provider, if one is set, then
 * shuts the executor down.
 */
package com.evdenex.drawer.ui

import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

import java.util.concurrent.ExecutorService

/** DisposableEffectResult 类：离开相机界面时的清理（释放相机 + 关闭线程池）。 */
class CameraScannerDisposable(private val executor: ExecutorService, private val providerState: MutableState<ProcessCameraProvider?>) : DisposableEffectResult {
    override fun dispose() {
        // Unbind errors are swallowed so the executor shutdown still runs.
        try { providerState.value?.unbindAll() } catch (e: Exception) {}
        executor.shutdown()
    }
}
