/*
 * Starts the app: one AppStore, built from this activity and kept by remember across
 * recompositions, is handed to DrawerRoot, which renders every screen.
 */
package com.evdenex.drawer

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.remember
import com.evdenex.drawer.ui.AppStore
import com.evdenex.drawer.ui.DrawerRoot

/** 启动入口：整个界面是一个根 composable，数据在 AppStore（SharedPreferences）。 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { DrawerRoot(remember { AppStore(this) }) }
    }
}
