/*
 * Shows every outgoing request to each enabled callback in one process-wide list, in the order
 * they were added. It then sends the request on unchanged, so callbacks see it before any response
 * exists.
 */
package cn.com.elrotor.composebase.network.interceptor

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 把每个发出的请求交给已开启的回调（积分规则按请求地址加积分），请求照常发出
 */
class PointsInterceptor : Interceptor {

    interface RequestCallback {
        fun onRequest(request: Request?)
        fun isEnabled(): Boolean
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        for (callback in callbacks) {
            if (callback.isEnabled()) {
                callback.onRequest(request)
            }
        }
        return chain.proceed(request)
    }

    companion object {
        private val callbacks = CopyOnWriteArrayList<RequestCallback>()

        @JvmStatic
        fun addCallback(callback: RequestCallback) {
            // addIfAbsent compares by equals, so adding the same callback twice keeps one entry,
            // called once per request.
            callbacks.addIfAbsent(callback)
        }
    }
}
