package cn.com.elrotor.mobile.common.api

import cn.com.elrotor.composebase.network.kotlincoroutine.networkresponse.NetworkResponse
import cn.com.elrotor.mobile.common.beans.AppConfigBean
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * 融媒体版本的接口（XhnRmtApi）
 */
interface XhnRmtNewsListApiInterface {

    /**
     * 获取App配置
     */
    @GET("v5/app/getconfig")
    suspend fun getAppConfig(@QueryMap map: Map<String, String>): NetworkResponse<AppConfigBean>
}
