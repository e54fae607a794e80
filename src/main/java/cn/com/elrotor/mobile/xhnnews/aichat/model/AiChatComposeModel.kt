/*
 * Drives the agent chat screen: it loads the agent and its welcome, sends each question as a
 * streamed POST, appends every streamed chunk to the latest answer and refreshes the suggested
 * questions. Voice input arrives through the shared AsrUtils.listener set in init, which sends the
 * recognised text as a question. Only the stream held in eventSource may touch the answer; every
 * SSE callback compares identity first, so cancelled or replaced streams are ignored.
 */
package cn.com.elrotor.mobile.xhnnews.aichat.model

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.com.elrotor.composebase.network.kotlincoroutine.networkresponse.NetworkResponse
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.network.xhn.XhnRmtApi
import cn.com.elrotor.mobile.xhnnews.aichat.api.AiChatApiInterface
import cn.com.elrotor.mobile.xhnnews.aichat.bean.AiChatAgentBean
import cn.com.elrotor.mobile.xhnnews.aichat.bean.AiChatMessageBean
import cn.com.elrotor.mobile.xhnnews.aichat.views.VoiceButtonState
import cn.com.elrotor.mobile.xhnnews.detail.aidialog.api.AiApi
import cn.com.elrotor.mobile.xhnnews.detail.aidialog.api.ISSECallBack
import cn.com.elrotor.speech.asr.AsrUtils
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.sse.EventSource
import org.json.JSONObject

/**
 * 智能体对话页的数据：智能体、消息列表、推荐问题、输入框和语音按钮
 */
class AiChatComposeModel : ViewModel(), ISSECallBack {

    /**
     * Retrofit service for the agent and suggestion lookups on XhnRmtApi; the chat itself goes
     * through AiApi.
     */
    private val api = XhnRmtApi.getService(AiChatApiInterface::class.java)

    val agent = mutableStateOf<AiChatAgentBean.Agent?>(null)

    val messages = mutableStateListOf<AiChatMessageBean>()

    /** 推荐问题，点击即提问 */
    val suggestions = mutableStateListOf<String>()

    val inputText = mutableStateOf("")

    private val voiceButtonState = mutableStateOf(VoiceButtonState.Normal)
    private val voiceInfo = mutableStateOf("")

    /** 正在回答的流式请求和它的回答 */
    private var eventSource: EventSource? = null
    private var answer: AiChatMessageBean? = null
    /**
     * The last question sent, reused for follow-up suggestions when its answer completes.
     */
    private var question = ""

    init {
        // AsrUtils holds one listener, so this screen takes it over until release clears it; blank
        // text shows the error text, if any, in the voice overlay.
        AsrUtils.listener = { text, error ->
            voiceInfo.value = ""
            if (text.isNotBlank()) sendQuestion(text) else voiceInfo.value = error ?: ""
        }
        viewModelScope.launch {
            val response = api.getAiAgent()
            if (response is NetworkResponse.Success) {
                agent.value = response.body.data
                // The welcome is added only while the list is still empty, so a question sent
                // before the agent loads does not get a welcome after it.
                response.body.data?.welcome?.let { if (messages.isEmpty()) messages.add(AiChatMessageBean(false, it)) }
            }
            // Runs after the agent request, so the first suggestions use the loaded agent id when
            // that request succeeded.
            loadSuggestions("")
        }
    }

    fun voiceButtonState(): State<VoiceButtonState> = voiceButtonState

    /** 按住说话时浮层上的提示 */
    fun sendVoiceInfo(): State<String> = voiceInfo

    /** 按下语音按钮；页面在进入 Pressing 时开始识别 */
    fun onVoicePress() {
        voiceInfo.value = "正在聆听，松开发送"
        voiceButtonState.value = VoiceButtonState.Pressing
    }

    /** 松开语音按钮：结束录音，识别结果作为问题发送 */
    fun onVoiceRelease() {
        voiceButtonState.value = VoiceButtonState.Normal
        AsrUtils.stopListening()
    }

    /** 发送问题：空问题不发送；回答以流式消息（data 的 answer）逐段显示 */
    fun sendQuestion(text: String) {
        val question = text.trim()
        if (question.isEmpty()) {
            return
        }
        // Cancels any running answer before starting a new one; the old stream's late callbacks
        // then fail the identity check.
        eventSource?.cancel()
        this.question = question
        inputText.value = ""
        suggestions.clear()
        messages.add(AiChatMessageBean(true, question))
        val answer = AiChatMessageBean(false, "")
        // The empty answer is added right away and filled as chunks arrive; the list shows it as
        // an ellipsis meanwhile.
        messages.add(answer)
        this.answer = answer
        val jsonBody = JSONObject()
        // Falls back to an empty id when the agent has not loaded.
        jsonBody.put("agent_id", agent.value?.id ?: "")
        jsonBody.put("question", question)
        jsonBody.put("oauth_token", SharedPreferencesTools.getUserInfoValue("oauth_token"))
        val aiApi = AiApi.instance
        val request = aiApi.createRequestBuilder("api/app/v1/ai/chat")
            .method("POST", jsonBody.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
        val source = aiApi.initSSE(request.build(), this)
        eventSource = source
        source.connect(aiApi.createHttpClient())
    }

    private fun loadSuggestions(question: String) {
        viewModelScope.launch {
            val response = api.getBestSuggestedByAsk(agent.value?.id, question, SharedPreferencesTools.getUserInfoValue("oauth_token"))
            if (response is NetworkResponse.Success) {
                suggestions.clear()
                suggestions.addAll(response.body.data ?: emptyList())
            }
        }
    }

    override fun onSSEOpen(eventSource: EventSource) {}

    override fun onSSEMessage(eventSource: EventSource, id: String?, type: String?, data: String) {
        if (eventSource !== this.eventSource) return
        // Each event's data is a JSON object; its answer field, or an empty string when the field
        // is absent, is appended.
        answer?.let { it.content += JSONObject(data).optString("answer") }
    }

    override fun onSSEComplete(eventSource: EventSource, response: Response) {
        if (eventSource !== this.eventSource) return
        this.eventSource = null
        // Suggestions are refreshed only after a complete answer, based on that question.
        loadSuggestions(question)
    }

    override fun onSSEFailure(eventSource: EventSource, t: Throwable?, response: Response?) {
        if (eventSource !== this.eventSource) return
        this.eventSource = null
        // The apology replaces only an empty answer; a partly streamed answer is kept as it is.
        answer?.takeIf { it.content.isEmpty() }?.content = "抱歉，" + (agent.value?.agentName ?: "小辣萌") + "还在学习，请稍后再试。"
    }

    /** 清空对话：停止正在进行的回答，重新给出推荐问题 */
    fun clearChat() {
        // Clearing eventSource makes any remaining callbacks of the cancelled stream return early.
        eventSource?.cancel()
        eventSource = null
        messages.clear()
        loadSuggestions("")
    }

    /** 页面不在前台时停止录音 */
    fun stopAudio() {
        if (voiceButtonState.value == VoiceButtonState.Pressing) {
            voiceButtonState.value = VoiceButtonState.Normal
        }
        // Cancels recognition in every case, and resets the button only when it was held down.
        AsrUtils.cancel()
    }

    fun release() {
        eventSource?.cancel()
        eventSource = null
        // Frees the shared ASR listener so this model is no longer called back.
        AsrUtils.listener = null
    }
}
