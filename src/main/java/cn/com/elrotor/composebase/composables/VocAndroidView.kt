/*
 * Thin wrapper that forwards to AndroidView: factory builds the view once, and update reapplies
 * state to it.
 */
package cn.com.elrotor.composebase.composables

import android.content.Context
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/** 在 Compose 中放一个 View */
@Composable
fun <T : View> VocAndroidView(
    factory: (Context) -> T,
    modifier: Modifier = Modifier,
    update: (T) -> Unit = {},
) {
    AndroidView(factory = factory, modifier = modifier, update = update)
}
