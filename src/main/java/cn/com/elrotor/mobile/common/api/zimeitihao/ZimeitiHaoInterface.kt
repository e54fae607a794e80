package cn.com.elrotor.mobile.common.api.zimeitihao

import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.composebase.network.kotlincoroutine.networkresponse.NetworkResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 自媒体号（新湖南号）接口，主机见 ZimeitiHaoInterfaceInstance
 */
interface ZimeitiHaoInterface {

    /** 号的主页数据；带 oauth_token 时 focus_state 为该用户是否已关注 */
    @GET("xhnh/getPersonalPage")
    suspend fun getPersonalPage(
        @Query("account_id") accountId: String,
        @Query("oauth_token") token: String?
    ): NetworkResponse<XinHuNanHaoPersonalPageBean>

    /** 用户是否关注了号 */
    @GET("xhnh/checkFocus")
    suspend fun checkFocus(
        @Query("oauth_token") token: String,
        @Query("account_id") accountId: String,
        @Query("uid") uid: String?
    ): NetworkResponse<XinHuNanHaoFocusStatusBean>

    /** 关注（type 1）或取消关注（type 0）号 */
    @FormUrlEncoded
    @POST("xhnh/focus")
    suspend fun focus(
        @Field("oauth_token") token: String,
        @Field("account_id") accountId: String,
        @Field("type") type: Int
    ): NetworkResponse<VocBaseResponse>

    /** 用户关注的号，按关注的先后 */
    @GET("xhnh/getFocusList")
    suspend fun getFocusList(@Query("oauth_token") token: String): NetworkResponse<XinHuNanHaoAccountListBean>

    /** 用户关注的号的作品，新的在前，按页（从 1 开始）的 news 模块 */
    @GET("xhnh/getFocusNewsList")
    suspend fun getFocusNewsList(
        @Query("oauth_token") token: String,
        @Query("page") page: Int
    ): NetworkResponse<XhnRmtPageNewsListBean>

    /** 号的列表：group_id 为空时是全部号（供选择关注），is_focus 为 oauth_token 的用户是否已关注 */
    @GET("xhnh/getAccountList")
    suspend fun getAccountList(
        @Query("oauth_token") token: String?,
        @Query("group_id") groupId: String?
    ): NetworkResponse<XinHuNanHaoAccountListBean>

    /** 号的分组（新湖南号首页） */
    @GET("xhnh/getGroupList")
    suspend fun getGroupList(): NetworkResponse<XinHuNanHaoAccountListBean>
}
