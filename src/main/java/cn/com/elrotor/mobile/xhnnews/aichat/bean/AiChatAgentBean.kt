/*
 * Moshi models for the agent endpoint's reply, which wraps a single agent in data.
 */
package cn.com.elrotor.mobile.xhnnews.aichat.bean

import com.squareup.moshi.Json

/**
 * AI智能体（api/app/v1/ai/agent）：data 为智能体
 */
data class AiChatAgentBean(
    @Json(name = "data")
    val data: Agent? = null,
) {
    /**
     * Every field is nullable with a null default, so a reply that lacks any of them still parses.
     */
    data class Agent(
        @Json(name = "id")
        val id: String? = null,
        @Json(name = "agentName")
        val agentName: String? = null,
        /** 进入对话页时的欢迎语 */
        @Json(name = "welcome")
        val welcome: String? = null,
    )
}
