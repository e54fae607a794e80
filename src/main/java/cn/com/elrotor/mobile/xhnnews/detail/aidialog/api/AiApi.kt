/*
 * Singleton helper for streaming AI requests over server-sent events. A caller builds a client and
 * a request against the XhnRmtApi base URL, passes the request to initSSE, then calls connect on
 * the returned RealEventSource. Every OkHttp listener callback is re-posted to the main looper, so
 * the ISSECallBack methods run on the main thread in the order the events arrived.
 */
package cn.com.elrotor.mobile.xhnnews.detail.aidialog.api

import android.os.Handler
import android.os.Looper
import cn.com.elrotor.mobile.network.xhn.XhnRmtApi
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.sse.RealEventSource
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import java.util.concurrent.TimeUnit

/**
 * AI 接口（融媒体接口的 api/app/v1/ai/...）：流式（SSE）请求
 */
class AiApi private constructor() {

    /**
     * Shared by all callbacks. Posting through one main-thread Handler keeps open, message, close
     * and failure in arrival order.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** 流式回答可能较慢，读超时放宽 */
    fun createHttpClient(): OkHttpClient = OkHttpClient.Builder()
        .readTimeout(60, TimeUnit.SECONDS)
        .build()

    /**
     * The path is appended to the base URL unchanged. The Accept header asks the server for an
     * event stream.
     */
    fun createRequestBuilder(path: String): Request.Builder = Request.Builder()
        .url(XhnRmtApi.getBaseUrl() + path)
        .header("Accept", "text/event-stream")

    /** 建立事件源，回调转到主线程；调用 connect(client) 后开始请求 */
    fun initSSE(request: Request, callBack: ISSECallBack): RealEventSource =
        RealEventSource(request, object : EventSourceListener() {
            override fun onOpen(eventSource: EventSource, response: Response) {
                mainHandler.post { callBack.onSSEOpen(eventSource) }
            }

            override fun onEvent(eventSource: EventSource, id: String?, type: String?, data: String) {
                mainHandler.post { callBack.onSSEMessage(eventSource, id, type, data) }
            }

            override fun onClosed(eventSource: EventSource) {
                // onClosed carries no response, so a 200 OK HTTP/1.1 response tied to the original
                // request is built here. This means onSSEComplete always receives a non-null
                // Response.
                mainHandler.post { callBack.onSSEComplete(eventSource, Response.Builder().request(request)
                    .protocol(okhttp3.Protocol.HTTP_1_1).code(200).message("OK").build()) }
            }

            override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) {
                mainHandler.post { callBack.onSSEFailure(eventSource, t, response) }
            }
        })

    companion object {
        // Created eagerly when the companion loads, and the private constructor makes this the
        // only instance.
        @JvmStatic
        val instance = AiApi()
    }
}
