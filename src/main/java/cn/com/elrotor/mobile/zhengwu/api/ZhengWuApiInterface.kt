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
 * 问政接口：投诉类型、提交投诉、投诉列表
 */
interface ZhengWuApiInterface {
    @GET("wenzheng/getTypes")
    fun getWenZhengTypes(@Query("appid") appId: String): Observable<WenZhengTypePackage>

    @FormUrlEncoded
    @POST("wenzheng/addComplaint")
    suspend fun addComplaint(@FieldMap params: Map<String, String>): VocBaseResponse

    /** 一页投诉（page 从 1 起）；params 带 uid 时只列该用户的 */
    @GET("wenzheng/getComplaintList")
    fun getComplaintList(@QueryMap params: Map<String, String>): Observable<ComplaintListPackage>
}
