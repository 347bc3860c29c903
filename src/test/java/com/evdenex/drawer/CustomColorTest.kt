/*
 * Drives the custom-colour editor end to end and checks what AppStore saved. It also tests
 * colorWheelPickAt's point-to-hue/saturation mapping directly on a fixed 200×100 canvas.
 */
package com.evdenex.drawer

import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.evdenex.drawer.ui.AppStore
import com.evdenex.drawer.ui.colorWheelPickAt
import com.evdenex.drawer.ui.hsl
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1000dp")
class CustomColorTest {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    @Test fun makesADarkSilverColourFromTheWheelAndBarAndUsesIt() {
        compose.onNodeWithText("材质").performClick()
        compose.onNodeWithText("自定义").performClick()
        // 圆心正下方、半径一半处：色相 90°，饱和度 0.5；亮度条四分之一处：0.25。
        compose.onNodeWithTag("wheel").performTouchInput { click(Offset(center.x, center.y + width / 4f)) }
        compose.onNodeWithTag("lightness").performTouchInput { click(Offset(width / 4f, center.y)) }
        compose.onNodeWithText("深色柜体").performClick()
        compose.onNodeWithText("银色").performClick()
        // Saving both returns to the drawer list and selects the new material, which the checks
        // below confirm.
        compose.onNodeWithText("保存并使用").performClick()

        compose.onNodeWithText("我的抽屉").assertExists()
        val store = AppStore(compose.activity)
        val c = store.customs.single()
        assertEquals("我的颜色", c.name)
        // The tolerances of 1° and 0.02 absorb the rounding that comes from tapping whole pixel
        // positions.
        assertEquals(90f, c.hue, 1f)
        assertEquals(0.5f, c.sat, 0.02f)
        assertEquals(0.25f, c.light, 0.02f)
        assertEquals(true to "silver", c.dark to c.handle)
        // The saved colour's id must also be the active materialId.
        assertEquals(c.id, store.materialId)
        compose.onNodeWithText("1 个抽屉 · 我的颜色").assertExists()
    }

    @Test fun wheelPointGivesHueByAngleAndSaturationByDistance() {
        val h = mutableFloatStateOf(0f); val s = mutableFloatStateOf(0f); val l = mutableFloatStateOf(0.5f)
        var pushed = Color.Unspecified
        // Each pick writes h and s through the given states and returns them as a pair. pushed
        // captures the colour handed to the callback.
        fun pick(x: Float, y: Float) = colorWheelPickAt(s, h, { pushed = it }, l, x, y, 200, 100).let { h.floatValue to s.floatValue }
        // 200×100 的画布：圆心 (100, 50)，半径取短边一半 50。
        assertEquals(0f to 1f, pick(150f, 50f))
        // The pushed colour combines the picked hue and saturation with the current lightness of
        // 0.5.
        assertEquals(hsl(0f, 1f, 0.5f), pushed)
        // The point is 25 below the centre, half the radius of 50, giving saturation 0.5. Straight
        // down maps to 90°, so the angle grows clockwise on screen.
        assertEquals(90f to 0.5f, pick(100f, 75f))
        assertEquals(180f to 1f, pick(0f, 50f))      // 圈外截到 1
        // The point is 20 above the centre, which maps to 270°.
        assertEquals(270f, pick(100f, 30f).first, 0.01f)
        // The centre gives saturation 0. Hue is not checked there.
        assertEquals(0f, pick(100f, 50f).second)
    }
}
