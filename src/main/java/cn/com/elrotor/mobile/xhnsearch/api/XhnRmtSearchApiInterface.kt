package cn.com.elrotor.mobile.xhnsearch.api

import cn.com.elrotor.composebase.network.kotlincoroutine.networkresponse.NetworkResponse
import cn.com.elrotor.mobile.common.api.zimeitihao.XhnRmtPageNewsListBean
import cn.com.elrotor.mobile.xhnsearch.api.beans.ServiceList
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * 搜索页的接口（XhnRmtApi）
 */
interface XhnRmtSearchApiInterface {

    /**
     * 搜索结果（按页的模块）：appid、keyword、type（结果页序号）、search_type（title 标题，all 全文）、page（从 1 开始）
     */
    @GET("v5/search/getList")
    suspend fun search(@QueryMap map: Map<String, String>): NetworkResponse<XhnRmtPageNewsListBean>

    /**
     * 推荐服务：按城市和常去频道（频道 id 的 JSON 数组）
     */
    @GET("v5/search/getRecommendServices")
    suspend fun getRecommendServices(
        @Query("appid") appId: String?,
        @Query("city_id") cityId: String?,
        @Query("channel_ids") channelIds: String?
    ): NetworkResponse<ServiceList>
}
