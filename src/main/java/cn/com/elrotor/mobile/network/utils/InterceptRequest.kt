/*
 * Interceptor helper that adds the app's appid query parameter to a request that lacks one, then
 * sends it on.
 */
package cn.com.elrotor.mobile.network.utils

import cn.com.elrotor.composebase.ComposeBaseApplication
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 自媒体号等接口的请求：没有 appid 参数时补上本应用的 appid 再发出
 */
fun Interceptor.Chain.interceptRequest(): Response {
    val request = request()
    val appId = ComposeBaseApplication.instance?.getAppId()
    // The request goes out unchanged when there is no app id, or when an appid parameter is
    // already present, even an empty one.
    if (appId == null || request.url.queryParameter("appid") != null) return proceed(request)
    return proceed(request.newBuilder().url(request.url.newBuilder().addQueryParameter("appid", appId).build()).build())
}
