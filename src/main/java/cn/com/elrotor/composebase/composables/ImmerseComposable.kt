/*
 * Lets the screen draw under the status bar and sets the tone of the status bar icons. It can also
 * pad the content below the status bar and reduce touches to a single pointer.
 */
package cn.com.elrotor.composebase.composables

import android.app.Activity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.core.view.WindowCompat

/**
 * 沉浸式容器：内容绘制到状态栏下面；hasStatusBar 时给内容留出状态栏高度，
 * disableMultiTouch 时只处理第一根手指。
 */
@Composable
fun ImmerseComposable(
    disableMultiTouch: Boolean = true,
    hasStatusBar: Boolean = true,
    isBackgroundLight: Boolean = true,
    content: @Composable () -> Unit
) {
    val activity = LocalContext.current as? Activity
    // Runs after every successful composition, so the window settings are reapplied whenever this
    // recomposes. A context that is not an Activity skips them.
    SideEffect {
        activity?.window?.let { window ->
            WindowCompat.setDecorFitsSystemWindows(window, false)
            WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = isBackgroundLight
        }
    }
    var modifier = Modifier.fillMaxSize()
    if (hasStatusBar) modifier = modifier.statusBarsPadding()
    if (disableMultiTouch) {
        // Keyed on Unit, so the loop starts once and keeps running for as long as the modifier
        // stays attached.
        modifier = modifier.pointerInput(Unit) {
            awaitPointerEventScope {
                while (true) {
                    // Reading in the Initial pass runs this before the children see the event.
                    // Every pointer change after the first therefore reaches them already
                    // consumed.
                    val event = awaitPointerEvent(androidx.compose.ui.input.pointer.PointerEventPass.Initial)
                    if (event.changes.size > 1) event.changes.drop(1).forEach { it.consume() }
                }
            }
        }
    }
    Box(modifier = modifier) { content() }
}
