package cn.com.elrotor.mobile.xhnnews.aichat.bean

import com.squareup.moshi.Json

/**
 * 推荐问题（api/app/v1/ai/getBestSuggestedByAsk）：data 为问题列表
 */
data class AiChatAMoreAskBean(
    @Json(name = "data")
    val data: List<String>? = null,
)
