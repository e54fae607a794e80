/*
 * Builds the action upload body and posts it. sendMonitorData receives already encrypted bytes,
 * hex-encodes them and posts the text through PushCoroutineApi.
 */
package cn.com.elrotor.mobile.wxhn.statistical

import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.composebase.network.kotlincoroutine.networkresponse.NetworkResponse
import cn.com.elrotor.mobile.network.xhn.PushCoroutineApi
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.bouncycastle.util.encoders.Hex
import retrofit2.http.Body
import retrofit2.http.POST

/** 行为埋点上报的内容 */
class MonitorDataBean {
    var event_id: String? = null
    var params: Map<String, String>? = null
    /**
     * The time is taken when the bean is built, in whole seconds.
     */
    val request_time: String = (System.currentTimeMillis() / 1000).toString()
}

interface MonitorApiInterface {
    @POST("api/v4/monitor/action")
    suspend fun sendMonitorData(@Body body: RequestBody): NetworkResponse<VocBaseResponse>
}

/** 上报 SM2 加密后的埋点数据（十六进制文本） */
suspend fun sendMonitorData(encrypt: ByteArray): NetworkResponse<VocBaseResponse> =
    PushCoroutineApi.service(MonitorApiInterface::class.java)
        .sendMonitorData(String(Hex.encode(encrypt)).toRequestBody("text/plain".toMediaType()))
