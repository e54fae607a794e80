package cn.com.elrotor.mobile.zhengwu.api

import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean.WenZhengTypePackage
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 问政接口：投诉类型、提交投诉
 */
interface ZhengWuApiInterface {
    @GET("wenzheng/getTypes")
    fun getWenZhengTypes(@Query("appid") appId: String): Observable<WenZhengTypePackage>

    @FormUrlEncoded
    @POST("wenzheng/addComplaint")
    suspend fun addComplaint(@FieldMap params: Map<String, String>): VocBaseResponse
}
