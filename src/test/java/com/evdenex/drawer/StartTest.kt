/*
 * Starts MainActivity from the package's launcher intent, checks that the default drawer is
 * displayed, and saves a screenshot.
 */
package com.evdenex.drawer

import android.content.Context
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** 像 Android 那样经启动器 intent 打开应用；README 的启动命令就是它，画面存到 target/start.png。 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    /**
     * The empty rule launches nothing, since the test starts the activity itself through
     * ActivityScenario.
     */
    @get:Rule val compose = createEmptyComposeRule()

    @Test fun launcherStartsTheCabinetWithTheDefaultDrawer() {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        // !! fails the test outright if the package declares no launcher activity.
        val launch = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)!!
        ActivityScenario.launch<MainActivity>(launch).use { scenario ->
            compose.onNodeWithText("我的抽屉").assertIsDisplayed()
            compose.onNodeWithText("二维码").assertIsDisplayed()
            compose.waitForIdle()
            // onActivity runs on the main thread, where drawing the view is allowed.
            scenario.onActivity { it.screenshot(File("target/start.png")) }
        }
    }
}
