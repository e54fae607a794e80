/*
 * Draws the hold-to-talk overlay. Only while state is Pressing, a blue rounded label with the
 * current info text appears above the bottom of a full-size box. Reading both State values here
 * makes the overlay recompose when the press state or the text changes.
 */
package cn.com.elrotor.mobile.xhnnews.aichat.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.modifierext.parseColor

/**
 * 按住说话时的录音浮层：显示识别提示；松开后浮层消失
 */
@Composable
fun SendVoiceComposable(state: State<VoiceButtonState>, info: State<String>) {
    // Any state other than Pressing returns before emitting UI, so the overlay disappears as soon
    // as the state leaves Pressing.
    if (state.value != VoiceButtonState.Pressing) {
        return
    }
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        VocText(
            text = info.value,
            modifier = Modifier
                .padding(bottom = dimenDp(120))
                .background("#1A8DF2".parseColor(), RoundedCornerShape(dimenDp(13)))
                .padding(horizontal = dimenDp(20), vertical = dimenDp(12)),
            color = Color.White,
            fontSize = dimenSp(15),
        )
    }
}
