/*
 * Renders the chat input bar, which switches between a single-line text field with a send button
 * and a hold-to-talk area. The mode is local UI state and the text lives in the model's inputText.
 * Both the IME send action and the send button call sendQuestion, which trims the text, ignores it
 * when empty and clears the field. Voice input calls onVoicePress on touch down and onVoiceRelease
 * when the finger lifts.
 */
package cn.com.elrotor.mobile.xhnnews.aichat.views

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.composebase.modifierext.parseColor
import cn.com.elrotor.mobile.xhnnews.aichat.model.AiChatComposeModel

/**
 * 底部输入栏：文字输入并发送，或切到“按住 说话”语音输入
 */
@Composable
fun AiChatBottomBar(viewModel: AiChatComposeModel) {
    // Held with remember only, so the bar starts in text mode whenever this composable enters the
    // composition again.
    val voiceMode = remember { mutableStateOf(false) }
    Row(
        Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = dimenDp(13), vertical = dimenDp(8)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label names the mode a tap switches to, not the current one.
        VocText(
            text = if (voiceMode.value) "键盘" else "语音",
            modifier = Modifier
                .padding(end = dimenDp(10))
                .noAnimateClick { voiceMode.value = !voiceMode.value },
            color = "#1A8DF2".parseColor(),
            fontSize = dimenSp(14),
        )
        Box(
            Modifier
                .weight(1f)
                .height(dimenDp(36))
                .background("#F5F7F8".parseColor(), RoundedCornerShape(dimenDp(18)))
                .padding(horizontal = dimenDp(13)),
            contentAlignment = if (voiceMode.value) Alignment.Center else Alignment.CenterStart
        ) {
            if (voiceMode.value) {
                // 按下开始录音，松开结束并发送识别结果
                VocText(
                    text = "按住 说话",
                    modifier = Modifier
                        .fillMaxWidth()
                        .pointerInput(Unit) {
                            // tryAwaitRelease suspends until the finger lifts or the gesture is
                            // cancelled, and onVoiceRelease runs in both cases, so listening stops
                            // either way.
                            detectTapGestures(onPress = {
                                viewModel.onVoicePress()
                                tryAwaitRelease()
                                viewModel.onVoiceRelease()
                            })
                        },
                    color = "#1D3152".parseColor(),
                    fontSize = dimenSp(15),
                    textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                )
            } else {
                // The placeholder sits under the field in the same Box, showing through its empty
                // area, and disappears once any text is typed.
                if (viewModel.inputText.value.isEmpty()) {
                    VocText(text = "有问题尽管问我~", color = "#999999".parseColor(), fontSize = dimenSp(15))
                }
                BasicTextField(
                    value = viewModel.inputText.value,
                    onValueChange = { viewModel.inputText.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                    textStyle = TextStyle(color = "#1D3152".parseColor(), fontSize = dimenSp(15)),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
                    keyboardActions = KeyboardActions(onSend = { viewModel.sendQuestion(viewModel.inputText.value) }),
                )
            }
        }
        // Voice mode has no send button because releasing the talk area sends the recognised text.
        if (!voiceMode.value) {
            VocText(
                text = "发送",
                modifier = Modifier
                    .padding(start = dimenDp(10))
                    .noAnimateClick { viewModel.sendQuestion(viewModel.inputText.value) },
                color = "#1A8DF2".parseColor(),
                fontSize = dimenSp(15),
            )
        }
    }
}
