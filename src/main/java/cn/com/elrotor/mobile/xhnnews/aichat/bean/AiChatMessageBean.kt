/*
 * Holds one chat message whose text is observable Compose state.
 */
package cn.com.elrotor.mobile.xhnnews.aichat.bean

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * 对话列表的一条消息：isAsk 为用户的提问，否则为智能体的回答（流式回答时 content 逐段增加）
 */
class AiChatMessageBean(val isAsk: Boolean, content: String) {
    /**
     * Backed by mutableStateOf, so each streamed chunk appended here recomposes the bubble that
     * shows it.
     */
    var content by mutableStateOf(content)
}
