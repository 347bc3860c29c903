/*
 * Tests drawer management through the UI and through AppStore directly. The UI tests cover adding,
 * reordering, deleting behind a confirmation, renaming, and putting the QR app into a drawer from
 * the library and removing it. Persistence is confirmed by reading a new AppStore or by recreating
 * the activity. The last test pins the store's edge rules: a blank name, out-of-range or
 * same-index moves, duplicate and missing apps, and malformed or empty saved JSON, which falls
 * back to DefaultDrawers.
 */
package com.evdenex.drawer

import android.content.Context
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.evdenex.drawer.ui.AppStore
import com.evdenex.drawer.ui.DefaultDrawers
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h900dp")
class DrawersTest {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    /**
     * A new AppStore is built on each call, so it reads whatever has been stored rather than an
     * existing instance.
     */
    private fun names() = AppStore(compose.activity).drawers.map { it.name }
    private fun back() = compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }

    @Test fun addsMovesAndDeletesDrawersWithConfirm() {
        compose.onNodeWithText("管理").performClick()
        // The first add takes the typed name. The second comes out as 新抽屉, as the assertion shows.
        compose.onNode(hasSetTextAction()).performTextInput("工具")
        compose.onNodeWithText("添加").performClick()
        compose.onNodeWithText("添加").performClick()
        assertEquals(listOf("二维码", "工具", "新抽屉"), names())
        // useUnmergedTree also finds these labels when they sit inside merged row nodes.
        compose.onAllNodesWithText("0 个应用", useUnmergedTree = true).assertCountEquals(2)

        // Index 2 is the third row's up button, so 新抽屉 moves above 工具.
        compose.onAllNodesWithContentDescription("上移")[2].performClick()
        assertEquals(listOf("二维码", "新抽屉", "工具"), names())
        // The first delete press only asks for confirmation, and cancelling keeps all three
        // drawers.
        compose.onAllNodesWithContentDescription("删除")[0].performClick()
        compose.onNodeWithText("删除抽屉「二维码」？").assertExists()
        compose.onNodeWithText("取消").performClick()
        assertEquals(3, names().size)
        compose.onAllNodesWithContentDescription("删除")[0].performClick()
        // The row buttons were matched by content description, while this matches by text, which
        // picks the dialog's confirm button.
        compose.onNodeWithText("删除").performClick()
        compose.onNodeWithText("删除抽屉「二维码」？").assertDoesNotExist()

        compose.activityRule.scenario.recreate()
        assertEquals(listOf("新抽屉", "工具"), names())
        compose.onNodeWithText("工具").assertExists()
    }

    @Test fun renamesADrawer() {
        compose.onNodeWithText("管理").performClick()
        compose.onNodeWithContentDescription("编辑").performClick()
        compose.onNodeWithText("编辑抽屉").assertExists()
        compose.onNode(hasSetTextAction()).performTextReplacement("扫码")
        back()
        compose.onNodeWithText("管理抽屉").assertExists()
        compose.activityRule.scenario.recreate()
        assertEquals(listOf("扫码"), names())
    }

    @Test fun addsTheQrToolFromTheLibraryAndRemovesIt() {
        compose.onNodeWithText("管理").performClick()
        compose.onNodeWithText("添加").performClick()
        // Index 1 is the edit button of the drawer just added.
        compose.onAllNodesWithContentDescription("编辑")[1].performClick()
        compose.onNodeWithText("还没有应用，去应用库添加").assertExists()
        compose.onNodeWithText("添加应用").performClick()
        compose.onNodeWithText("放入").assertExists()
        compose.onNodeWithText("二维码").performClick()
        compose.onNodeWithText("已放入").assertExists()
        assertEquals(listOf("qrcode"), AppStore(compose.activity).drawers[1].appIds)
        back()
        compose.onNodeWithText("二维码").assertExists()
        compose.onNodeWithContentDescription("移除").performClick()
        compose.onNodeWithText("还没有应用，去应用库添加").assertExists()
        compose.activityRule.scenario.recreate()
        assertEquals(emptyList<String>(), AppStore(compose.activity).drawers[1].appIds)
    }

    @Test fun storeRulesTheseUsesRestOn() {
        val ctx = compose.activity
        val store = AppStore(ctx)
        // A blank name still adds a drawer, named 新抽屉 as the later list shows. The order is now
        // 二维码, 新抽屉, b.
        store.addDrawer("  ")
        store.addDrawer("b")
        val ids = store.drawers.map { it.id }
        // All three calls are no-ops: the indices -1 and 3 fall outside 0..2, and 1 → 1 stays put.
        store.moveDrawer(0, -1); store.moveDrawer(2, 3); store.moveDrawer(1, 1)
        assertEquals(ids, store.drawers.map { it.id })
        // Moving index 0 to 2 takes out 二维码 and reinserts it last.
        store.moveDrawer(0, 2)
        assertEquals(listOf("新抽屉", "b", "二维码"), store.drawers.map { it.name })

        // ids[2] is drawer b, which now sits at index 1.
        val d = ids[2]
        // Adding qrcode a second time is ignored.
        store.addApp(d, "qrcode"); store.addApp(d, "qrcode"); store.addApp(d, "x")
        assertEquals(listOf("qrcode", "x"), store.drawers[1].appIds)
        // Each call is a no-op: moving the first app up, moving the last app down, and moving an
        // id that is not in the drawer.
        store.moveApp(d, "qrcode", -1); store.moveApp(d, "x", 1); store.moveApp(d, "missing", 1)
        assertEquals(listOf("qrcode", "x"), store.drawers[1].appIds)
        // Moving x up by one swaps it with qrcode. A new store reads the saved order back.
        store.moveApp(d, "x", -1)
        assertEquals(listOf("x", "qrcode"), AppStore(ctx).drawers[1].appIds)

        // commit() writes synchronously, so the next store sees the malformed value at once and
        // falls back to the defaults.
        ctx.getSharedPreferences("drawer_cfg", Context.MODE_PRIVATE).edit().putString("drawers_v1", "{oops").commit()
        assertEquals(DefaultDrawers, AppStore(ctx).drawers)
        // A saved empty list also falls back to the defaults instead of showing no drawers.
        ctx.getSharedPreferences("drawer_cfg", Context.MODE_PRIVATE).edit().putString("drawers_v1", "[]").commit()
        assertEquals(DefaultDrawers, AppStore(ctx).drawers)
    }
}
