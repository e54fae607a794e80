package cn.com.elrotor.mobile.xhnnews.aichat.api

import cn.com.elrotor.composebase.network.kotlincoroutine.networkresponse.NetworkResponse
import cn.com.elrotor.mobile.xhnnews.aichat.bean.AiChatAMoreAskBean
import cn.com.elrotor.mobile.xhnnews.aichat.bean.AiChatAgentBean
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * AI对话页的接口（XhnRmtApi）；提问走 AiApi 的流式请求 api/app/v1/ai/chat
 */
interface AiChatApiInterface {

    /**
     * 获取AI智能体
     */
    @GET("api/app/v1/ai/agent")
    suspend fun getAiAgent(): NetworkResponse<AiChatAgentBean>

    /**
     * 智能推荐问题接口
     */
    @GET("api/app/v1/ai/getBestSuggestedByAsk")
    suspend fun getBestSuggestedByAsk(@Query("agent_id") agent_id: String?,
                                      @Query("question") question: String?,
                                      @Query("oauth_token") oauth_token: String?
    ): NetworkResponse<AiChatAMoreAskBean>
}
