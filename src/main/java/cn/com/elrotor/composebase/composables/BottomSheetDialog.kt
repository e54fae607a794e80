/*
 * Draws a full-screen scrim with the content pinned to its bottom, and routes back presses and
 * scrim taps to onDismiss according to the two flags. The caller owns visibility, so onDismiss has
 * to set visible to false for the sheet to disappear.
 */
package cn.com.elrotor.composebase.composables

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * 底部弹窗：visible 时在页面上盖一层半透明遮罩，内容贴底显示；
 * cancelOnTouchOutside 时点遮罩关闭，cancelOnBack 时返回键关闭，关闭时调用 onDismiss
 */
@Composable
fun BottomSheetDialog(
    modifier: Modifier,
    visible: Boolean,
    cancelOnTouchOutside: Boolean,
    cancelOnBack: Boolean,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit
) {
    // Returning before BackHandler means a hidden sheet does not intercept back presses.
    if (!visible) return
    BackHandler(enabled = cancelOnBack) { onDismiss() }
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color(0x80000000))
            .clickable(remember { MutableInteractionSource() }, null) {
                if (cancelOnTouchOutside) onDismiss()
            }
    ) {
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .clickable(remember { MutableInteractionSource() }, null) {}
        ) {
            content()
        }
    }
}
