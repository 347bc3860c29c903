/*
 * Shows a two-tab QR tool. The first tab turns typed text into a QR image and can lay a chosen
 * picture over its centre. The second tab reads a code from a picked image or from the live camera
 * view. The tab index is plain remembered state, so switching tabs removes the other tab from
 * composition and drops its remembered text, mark or result. Each tab starts system pickers or
 * permission requests through activity-result launchers. The result callbacks run their work in a
 * coroutine scope tied to the composition.
 */
package com.evdenex.drawer.ui

import android.Manifest
import android.graphics.Bitmap
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch

// 二维码工具：「生成」页按输入内容出码、可加中心图案；「识别」页从相册图片或相机取景中读码。
@Composable
fun QRCodePage() {
    val m = LocalMaterial.current
    // 0 selects the generate tab; any other value selects recognize.
    var tab by remember { mutableIntStateOf(0) }
    Column(Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Chips(listOf("生成", "识别"), tab, m) { tab = it }
        if (tab == 0) QrGenerate(m) else QrRecognize(m)
    }
}

@Composable
private fun QrGenerate(m: MaterialSpec) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    var text by remember { mutableStateOf("") }
    // This is kept as a MutableState object rather than a delegated var so that pickMark can write
    // it from its coroutine, and likewise for msg.
    val mark = remember { mutableStateOf<Bitmap?>(null) }
    val msg = remember { mutableStateOf<String?>(null) }
    // GetContent hands back a null uri when the picker is cancelled, which is ignored. The old
    // message is cleared before the new pick starts so that it does not linger.
    val pick = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) scope.launch { msg.value = null; pickMark(ctx, uri, mark, msg) }
    }
    Field(text, { text = it }, m, placeholder = "输入文字或网址", maxLines = 4, minHeight = 70.dp)
    // Keyed on text, so encoding reruns only when the text changes, not when mark or msg recompose
    // the page. Empty text skips encoding. A null from encode means the content is over capacity.
    val code = remember(text) { if (text.isEmpty()) null else QrCode.encode(text)?.asImageBitmap() }
    when {
        // Empty text is tested first because code is also null in that case, and the two cases
        // need different hints.
        text.isEmpty() -> EmptyHint("输入内容后，这里会生成二维码", m)
        code == null -> EmptyHint("内容太长，放不进一个二维码", m)
        else -> Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            // The white box gives the code a light background. The mark is drawn after the code,
            // so it sits centred on top. At 46dp in a 240dp box it covers about 19% of the width,
            // or about 3.7% of the area.
            Box(Modifier.size(240.dp).background(Color.White), contentAlignment = Alignment.Center) {
                // FilterQuality.None stretches the bitmap (8 px per module) to 240dp with hard
                // module edges instead of blurring them.
                Image(code, "二维码", Modifier.fillMaxSize(), filterQuality = FilterQuality.None)
                mark.value?.let {
                    Image(
                        it.asImageBitmap(), "中心图案",
                        Modifier.size(46.dp).clip(RoundedCornerShape(8.dp)).background(Color.White).padding(3.dp),
                    )
                }
            }
        }
    }
    SectionLabel("外观", m)
    Row {
        Btn("选择中心图案", m, icon = Icons.photo) { pick.launch("image/*") }
        // The remove button exists only while a mark is set. Clearing mark makes it disappear on
        // the next recomposition.
        if (mark.value != null) {
            Spacer(Modifier.width(8.dp))
            Btn("移除图案", m, icon = Icons.close) { mark.value = null }
        }
    }
    msg.value?.let { Text(it, color = m.inkDim, fontSize = 12.sp) }
}

@Composable
private fun QrRecognize(m: MaterialSpec) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // These three states are shared by the image scan, the camera scanner and the button row.
    // Whichever of them writes a result or clears scanning updates the whole tab.
    val result = remember { mutableStateOf<String?>(null) }
    val scanning = remember { mutableStateOf(false) }
    val hint = remember { mutableStateOf<String?>(null) }
    val pickImage = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) scope.launch { scanPickedImage(ctx, uri, result, scanning, hint) }
    }
    // Scanning is switched on only when the camera permission is granted, and that is what
    // composes CameraScanner.
    val askCamera = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            hint.value = "将二维码对准取景框"
            scanning.value = true
        } else hint.value = "没有相机权限，无法扫码"
    }
    Row {
        // Stopping only clears scanning. CameraScanner then leaves composition, and the button
        // reverts to the scan button.
        if (scanning.value) Btn("停止扫描", m, icon = Icons.close) { scanning.value = false }
        else Btn("扫一扫", m, primary = true, icon = Icons.camera) { askCamera.launch(Manifest.permission.CAMERA) }
        Spacer(Modifier.width(8.dp))
        Btn("相册选图", m, icon = Icons.photo) { pickImage.launch("image/*") }
    }
    // The camera view stays composed only while scanning is true. Anything that sets scanning to
    // false, such as a successful read, removes it.
    if (scanning.value) CameraScanner(result, scanning, hint)
    hint.value?.let { Text(it, color = m.inkDim, fontSize = 12.sp) }
    // A result stays shown until a later scan or pick replaces it.
    result.value?.let {
        SectionLabel("识别结果", m)
        Text(it, color = m.ink, fontSize = 14.sp)
        CopyBtn(it, m)
    }
}
