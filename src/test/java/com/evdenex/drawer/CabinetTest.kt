/*
 * Runs Robolectric UI tests against MainActivity with native graphics. The first test opens the
 * default QR drawer and its tool, then goes back. The second picks a custom material, checks that
 * it survives activity recreation, then deletes it. The third measures a glyph's stroke thickness
 * in screenshot pixels. Assertions placed after recreate() show that the state outlived the
 * activity, not just the in-memory UI.
 */
package com.evdenex.drawer

import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.compose.ui.unit.dp
import com.evdenex.drawer.ui.AppStore
import com.evdenex.drawer.ui.Glyph
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CabinetTest {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    /**
     * This posts back through the activity's dispatcher on the UI thread, the same route as a
     * system back press.
     */
    private fun back() = compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }

    @Test fun opensTheDefaultDrawerAndItsAppThenGoesBack() {
        // The tool's subtitle must be absent until its drawer is opened.
        compose.onNodeWithText("生成 · 识别 · 外观自定义").assertDoesNotExist()
        compose.onNodeWithText("二维码").performClick()
        compose.onNodeWithText("生成 · 识别 · 外观自定义").performClick()
        compose.onNodeWithText("QR CODE").assertExists()
        compose.onNodeWithText("生成").assertExists()
        back()
        compose.onNodeWithText("我的抽屉").assertExists()
        compose.onNodeWithText("QR CODE").assertDoesNotExist()
    }

    @Test fun picksACustomMaterialKeepsItAndDeletesIt() {
        // The materials are written straight through the store, then the activity is recreated so
        // that it starts with them.
        val store = AppStore(compose.activity)
        store.addCustom("胡桃", 20f, 0.5f, 0.3f, true, "silver")
        store.addCustom("海蓝", 210f, 0.6f, 0.5f, false, "brass")
        compose.activityRule.scenario.recreate()

        compose.onNodeWithText("材质").performClick()
        compose.onNodeWithText("胡桃").performClick()
        compose.onNodeWithText("1 个抽屉 · 胡桃").assertExists()
        compose.onNodeWithText("选择材质").assertDoesNotExist()
        compose.activityRule.scenario.recreate()
        compose.onNodeWithText("1 个抽屉 · 胡桃").assertExists()

        compose.onNodeWithText("材质").performClick()
        compose.onNodeWithContentDescription("删除胡桃").performClick()
        // Deleting the selected custom material makes the label fall back to 浅橡木.
        compose.onNodeWithText("1 个抽屉 · 浅橡木").assertExists()
        assertEquals(listOf("海蓝"), AppStore(compose.activity).customs.map { it.name })
        compose.onNodeWithText("关闭").performClick()
        compose.onNodeWithText("选择材质").assertDoesNotExist()
    }

    // 24dp 的字形一个视图单位正好 1dp：1.7dp 的横线在 xxhdpi 下约 5px 粗，密度只算一次。
    @Config(qualifiers = "xxhdpi")
    @Test fun glyphStrokeCountsDensityOnce() {
        // The content is replaced with only the glyph on white, so the measured pixel column
        // crosses nothing else.
        compose.runOnUiThread {
            compose.activity.setContent {
                Box(Modifier.fillMaxSize().background(Color.White)) { Glyph("M2,12H22", Color.Black, 24.dp) }
            }
        }
        compose.waitForIdle()
        val shot = compose.activity.screenshot()
        // At xxhdpi (3×) the 24dp glyph is 72 px wide, so x = 36 is its middle, inside the line's
        // 6–66 px span. A stroke of 1.7dp is about 5.1 px. Applying density twice would give about
        // 15 px and fail the 4..6 range.
        val rows = (0 until shot.height).count { android.graphics.Color.red(shot.getPixel(36, it)) < 128 }
        assertTrue("描边 $rows px", rows in 4..6)
    }
}
