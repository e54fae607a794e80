/*
 * Shows the chat as one lazy column: all messages in order, then the current suggested questions
 * as tappable bubbles. Questions align right in blue bubbles and answers align left, rendered as
 * Markdown. The list scrolls to its last row whenever rows are added or the last message's text
 * grows.
 */
package cn.com.elrotor.mobile.xhnnews.aichat.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.composebase.modifierext.parseColor
import cn.com.elrotor.mobile.xhnnews.aichat.markdowntext.MarkdownText
import cn.com.elrotor.mobile.xhnnews.aichat.model.AiChatComposeModel
import unnamed.ChatBubbleComposable

/**
 * 对话列表：提问靠右，回答靠左（Markdown），列表末尾为推荐问题，点击即提问
 */
@Composable
fun AiChatListComposable(modifier: Modifier, viewModel: AiChatComposeModel) {
    val listState = rememberLazyListState()
    // Total row count, since messages and suggestions share one column with the suggestions after
    // the messages.
    val count = viewModel.messages.size + viewModel.suggestions.size
    // 有新消息或推荐问题时滚到末尾
    LaunchedEffect(count, viewModel.messages.lastOrNull()?.content) {
        // Jumps without animation to the last index; 3 messages and 2 suggestions scroll to index
        // 4.
        if (count > 0) listState.scrollToItem(count - 1)
    }
    LazyColumn(modifier, state = listState, verticalArrangement = Arrangement.spacedBy(dimenDp(13))) {
        items(viewModel.messages) { message ->
            Box(Modifier.fillMaxWidth(), contentAlignment = if (message.isAsk) Alignment.CenterEnd else Alignment.CenterStart) {
                if (message.isAsk) {
                    VocText(
                        text = message.content,
                        modifier = Modifier
                            .widthIn(max = dimenDp(280))
                            .background("#1A8DF2".parseColor(), RoundedCornerShape(dimenDp(10)))
                            .padding(horizontal = dimenDp(12), vertical = dimenDp(9)),
                        color = Color.White,
                        fontSize = dimenSp(15),
                    )
                } else {
                    MarkdownText(
                        markdown = message.content.ifEmpty { "…" },
                        modifier = Modifier
                            .widthIn(max = dimenDp(300))
                            .background(Color.White, RoundedCornerShape(dimenDp(10)))
                            .padding(horizontal = dimenDp(12), vertical = dimenDp(9)),
                        color = "#1D3152".parseColor(),
                        fontSize = dimenSp(15),
                    )
                }
            }
        }
        // Tapping a suggestion sends it as a question, which also clears the suggestions until new
        // ones load.
        items(viewModel.suggestions) { question ->
            ChatBubbleComposable(
                Modifier.noAnimateClick { viewModel.sendQuestion(question) },
                question
            )
        }
    }
}
