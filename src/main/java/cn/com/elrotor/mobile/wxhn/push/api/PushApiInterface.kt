/*
 * Retrofit definition for uploading the push token body as a suspend call.
 */
package cn.com.elrotor.mobile.wxhn.push.api

import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.composebase.network.kotlincoroutine.networkresponse.NetworkResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/** 推送 token 上报（内容为 SM2 加密后的十六进制文本） */
interface PushApiInterface {
    /**
     * The version argument fills the path, so "v4" posts to api/v4/push/token.
     */
    @POST("api/{version}/push/token")
    suspend fun pushToken(@Path("version") version: String, @Body body: RequestBody): NetworkResponse<VocBaseResponse>
}
