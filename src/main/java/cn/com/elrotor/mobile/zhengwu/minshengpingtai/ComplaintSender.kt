/*
 * Submits a complaint through the suspend API. Any thrown exception becomes a response carrying a
 * network-error message, so a result is always shown.
 */
package cn.com.elrotor.mobile.zhengwu.minshengpingtai

import android.app.Activity
import android.content.Context
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi
import cn.com.elrotor.mobile.zhengwu.api.ZhengWuApiInterface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 提交投诉，提示服务器的结果；成功时关闭投诉页（isDraft 为 true 时不关闭）
 */
suspend fun sendComplaint(params: Map<String, String>, context: Context, isDraft: Boolean) {
    val response = try {
        ApixhncloudApi.getService(ZhengWuApiInterface::class.java).addComplaint(params)
    } catch (e: Exception) {
        VocBaseResponse().apply { message = "网络不给力，请稍后重试" }
    }
    showSubmitResult(response)
    // Success means stateCode 1. finish runs on the main thread, and only when the context is an
    // Activity.
    if (response.stateCode == 1 && !isDraft) {
        withContext(Dispatchers.Main) { (context as? Activity)?.finish() }
    }
}
