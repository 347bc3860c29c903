package com.evdenex.drawer.ui

import android.content.Context

import androidx.camera.lifecycle.ProcessCameraProvider

/** 取得 CameraX 全局 provider（阻塞直至就绪）。 */
fun cameraProvider(ctx: Context) = ProcessCameraProvider.getInstance(ctx).get()
