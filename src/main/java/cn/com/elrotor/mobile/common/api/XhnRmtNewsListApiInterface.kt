package cn.com.elrotor.mobile.common.api

import cn.com.elrotor.composebase.network.kotlincoroutine.networkresponse.NetworkResponse
import cn.com.elrotor.mobile.common.api.zimeitihao.XhnRmtPageNewsListBean
import cn.com.elrotor.mobile.common.basicdata.hotsearch.HotSearchListBean
import cn.com.elrotor.mobile.common.beans.AppConfigBean
import retrofit2.http.GET
import retrofit2.http.Query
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

    /**
     * 频道的新闻列表（按页的模块）：appid、class_id（频道）、list_id（频道类型）、page（从 1 开始）
     */
    @GET("v5/news/getPageList")
    suspend fun getPageNewsList(@QueryMap map: Map<String, String>): NetworkResponse<XhnRmtPageNewsListBean>

    /**
     * 热门搜索词
     */
    @GET("v5/search/getHotList")
    suspend fun getHotSearchList(@Query("appid") appId: String): NetworkResponse<HotSearchListBean>
}
