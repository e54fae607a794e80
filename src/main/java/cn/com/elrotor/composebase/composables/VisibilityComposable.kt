/*
 * Emits no UI. It calls onInVisible whenever its effect is disposed, either on leaving composition
 * or when tag changes.
 */
package cn.com.elrotor.composebase.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState

/**
 * 列表项离开屏幕（被列表回收）时回调 onInVisible；tag 变化时也视为离开
 */
@Composable
fun VisibilityComposable(tag: String, onInVisible: () -> Unit) {
    // Holding the latest lambda means disposal calls the current onInVisible, not the one captured
    // when the effect started.
    val callback = rememberUpdatedState(onInVisible)
    DisposableEffect(tag) {
        onDispose { callback.value() }
    }
}
