/*
 * Retrofit declarations for the inquiry endpoints. The type, list and detail queries return RxJava
 * Observables, while submitting a complaint is a suspend call that returns the response directly.
 */
package cn.com.elrotor.mobile.zhengwu.api

import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean.ComplaintListPackage
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean.WenZhengTypePackage
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * 问政接口：投诉类型、提交投诉、投诉列表、问政详情
 */
interface ZhengWuApiInterface {
    @GET("wenzheng/getTypes")
    fun getWenZhengTypes(@Query("appid") appId: String): Observable<WenZhengTypePackage>

    /**
     * FieldMap needs FormUrlEncoded, and each map entry becomes one form field of the POST body.
     * As a suspend call it throws on network or HTTP failure instead of returning, so callers must
     * catch.
     */
    @FormUrlEncoded
    @POST("wenzheng/addComplaint")
    suspend fun addComplaint(@FieldMap params: Map<String, String>): VocBaseResponse

    /** 一页投诉（page 从 1 起）；params 带 uid 时只列该用户的 */
    @GET("wenzheng/getComplaintList")
    fun getComplaintList(@QueryMap params: Map<String, String>): Observable<ComplaintListPackage>

    /** 问政详情（旧接口：只有状态与提示） */
    @GET("wenzheng/getDetail")
    fun getWenZhengDetail(@Query("id") id: String, @QueryMap params: Map<String, String>): Observable<VocBaseResponse>

    /** 问政详情：data 为问政内容 */
    @GET("wenzheng/getWZDetail")
    fun getWZDetail(@Query("id") id: String, @QueryMap params: Map<String, String>): Observable<WZDetailBean>
}
