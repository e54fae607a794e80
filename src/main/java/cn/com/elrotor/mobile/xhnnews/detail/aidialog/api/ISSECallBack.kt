/*
 * Receives the four stages of a streaming request from AiApi.initSSE on the main thread: open,
 * each event, completion with a 200 response, or failure with nullable cause and response.
 */
package cn.com.elrotor.mobile.xhnnews.detail.aidialog.api

import okhttp3.Response
import okhttp3.sse.EventSource

/**
 * 流式（SSE）请求的回调，在主线程调用
 */
interface ISSECallBack {
    fun onSSEOpen(eventSource: EventSource)

    fun onSSEComplete(eventSource: EventSource, response: Response)

    fun onSSEMessage(eventSource: EventSource, id: String?, type: String?, data: String)

    fun onSSEFailure(eventSource: EventSource, t: Throwable?, response: Response?)
}
