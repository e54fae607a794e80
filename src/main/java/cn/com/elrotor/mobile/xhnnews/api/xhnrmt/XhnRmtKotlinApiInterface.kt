/*
 * Declares the HTTP endpoints of a content backend for Retrofit, one suspend function per request,
 * covering menus, topics, smart cards, reporter questions and favorites, plus two AI agent calls.
 * Retrofit builds each request from the method's annotations, the caller awaits it inside a
 * coroutine, and the body comes back wrapped in NetworkResponse with the bean named in its type
 * argument. GET methods put their parameters in the query string, while @FormUrlEncoded POST
 * methods send @Field values as a form body. Each call that adds, cancels or sets something
 * returns the shared VocBaseResponse rather than a call-specific bean.
 */
package cn.com.elrotor.mobile.xhnnews.api.xhnrmt

import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.composebase.network.kotlincoroutine.networkresponse.NetworkResponse
import cn.com.elrotor.mobile.common.api.zimeitihao.XhnRmtNewsListBean
import cn.com.elrotor.mobile.xhnnews.aichat.bean.AiChatAMoreAskBean
import cn.com.elrotor.mobile.xhnnews.aichat.bean.AiChatAgentBean
import cn.com.elrotor.mobile.xhnnews.main.news.DingyueListBeanForRmt
import cn.com.elrotor.mobile.xhnnews.reporterquestion.bean.NewsReporterBean
import cn.com.elrotor.mobile.xhnnews.reporterquestion.bean.QuestionDetailBean
import cn.com.elrotor.mobile.xhnnews.reporterquestion.bean.QuestionListBean
import cn.com.elrotor.mobile.xhnnews.reporterquestion.bean.ReporterAreaBean
import cn.com.elrotor.mobile.xhnnews.reporterquestion.bean.ReporterListBean
import cn.com.elrotor.mobile.xhnnews.reporterquestion.bean.ReporterQuestionListBean
import cn.com.elrotor.mobile.xhnnews.reporterquestion.reporter.home.bean.ReporterHomeDetailBean
import cn.com.elrotor.mobile.xhnnews.smartcard.bean.SmartCardCheckRoleBean
import cn.com.elrotor.mobile.xhnnews.smartcard.bean.SmartCardClassifyBean
import cn.com.elrotor.mobile.xhnnews.smartcard.bean.SmartCardDialogBean
import cn.com.elrotor.mobile.xhnnews.smartcard.bean.SmartCardListBean
import cn.com.elrotor.mobile.xhnnews.smartcard.zhuanti.bean.MyZhuanTiFocusBean
import cn.com.elrotor.mobile.xhnnews.smartcard.zhuanti.bean.SmartCardAllFocusBean
import cn.com.elrotor.mobile.xhnnews.smartcard.zhuanti.bean.SmartCardMyFocusBean
import cn.com.elrotor.mobile.xhnnews.smartcard.zhuanti.bean.SmartCardZhuanTiBean
import cn.com.elrotor.mobile.xhnnews.smartcard.zhuanti.bean.ZhuanTiFocusBean
import cn.com.elrotor.mobile.xhnnews.zhuanti.bean.XhnCloudZhuanti
import cn.com.elrotor.mobile.xhnnews.zhuanti.bean.xhnrmt.XhnRmtZhuanti
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface XhnRmtKotlinApiInterface {

    /**
     * 获取自媒体列表页栏目菜单
     */
    @GET("v5/app/getmenu")
    suspend fun getMenu(@QueryMap options: Map<String, String>): NetworkResponse<DingyueListBeanForRmt>

    /**
     * Both index calls forward a caller-built map as query parameters in the map's iteration
     * order, and mapOf keeps insertion order; for example a map holding page=1 then size=20
     * requests v5/topic/index?page=1&size=20 relative to the base URL. This one uses the v5 path
     * and parses the body into XhnRmtZhuanti. Keys and values are URL-encoded by Retrofit, since
     * the map is not marked as already encoded.
     */
    @GET("v5/topic/index")
    suspend fun getTopicIndex(@QueryMap map: Map<String, String>): NetworkResponse<XhnRmtZhuanti>

    /**
     * Same query-map form without the v5 segment, parsed into XhnCloudZhuanti, so the two index
     * calls differ only in path and result bean and their results are not interchangeable.
     * Retrofit sends every entry as given and checks none, so an empty map yields a bare
     * topic/index request and any key the server needs must come from the caller.
     */
    @GET("topic/index")
    suspend fun getCloudTopicIndex(@QueryMap map: Map<String, String>): NetworkResponse<XhnCloudZhuanti>

    /**
     * 获取推荐数据
     */
    @GET("/v5/recommend/getList")
    suspend fun getRecommendList(@Query("page") page: String?): NetworkResponse<SmartCardListBean>

    /**
     * 获取提问详情
     */
    @GET("/v5/ask/getDetail")
    suspend fun getAskDetail(@Query("appid") appid: String?, @Query("ask_id") ask_id: String?): NetworkResponse<QuestionDetailBean>

    /**
     * 获取智慧卡片角色
     */
    @GET("/v5/smartcard/index")
    suspend fun getSmartCardIndex(@Query("appid") appId: String?): NetworkResponse<SmartCardDialogBean>

    /**
     * 添加提问
     */
    @POST("/v5/ask/addAsk")
    @FormUrlEncoded
    suspend fun addAsk(@Field("appid") appId: String?,
                       @Field("title") title: String?,
                       @Field("images") images: String?,
                       @Field("videos") videos: String?,
                       @Field("type") type: String?,
                       @Field("reporter_id") reporter_id: String?,
                       @Field("tid") tid: String?,
                       @Field("reporters") reporters: String?
    ): NetworkResponse<VocBaseResponse>

    /**
     * 获取智慧卡片栏目
     */
    @GET("/v5/smartcard/get_sub_class")
    suspend fun getSubClasses(): NetworkResponse<SmartCardClassifyBean>

    /**
     * 获取记者所在的区域列表
     */
    @GET("/v5/reporter/getArea")
    suspend fun getReporterArea(@Query("appid") appId: String?): NetworkResponse<ReporterAreaBean>

    /**
     * 获取新闻相关推荐
     */
    @GET("/v5/news/getRelatedRecommend")
    suspend fun getRelatedRecommend(@Query("tid") tid: String?): NetworkResponse<SmartCardListBean>

    /**
     * 添加提问的回复
     */
    @POST("/v5/ask/addAskComment")
    @FormUrlEncoded
    suspend fun addAskComment(@Field("appid") appId: String?,
                          @Field("comment_id") comment_id: String?,
                          @Field("content") content: String?
    ): NetworkResponse<VocBaseResponse>

    /**
     * 取消收藏记者
     */
    @POST("/v5/reporter/cancalFavorite")
    @FormUrlEncoded
    suspend fun cancelReporterFavorite(@Field("appid") appId: String?,
                              @Field("reporter_id") reporter_id: String?
    ): NetworkResponse<VocBaseResponse>

    /**
     * 获取我的收藏标签
     */
    @POST("/v5/smartcard/get_my_favorite")
    @FormUrlEncoded
    suspend fun getMyFavorite(@Field("appid") appId: String?): NetworkResponse<SmartCardMyFocusBean>

    /**
     * 获取新闻的记者问答列表
     */
    @GET("/v5/news/getAskList")
    suspend fun getNewsAskList(@Query("appid") appId: String?,
                               @Query("tid") tid: String?,
                               @Query("page") page: String?): NetworkResponse<ReporterQuestionListBean>

    /**
     * 获取记者的问答列表
     */
    @GET("/v5/ask/getReporterAskList")
    suspend fun getReporterAskList(@Query("appid") appId: String?,
                                   @Query("reporter_id") reporter_id: String?,
                                   @Query("page") page: String?): NetworkResponse<ReporterQuestionListBean>

    /**
     * 添加记者收藏
     */
    @POST("/v5/reporter/addFavorite")
    @FormUrlEncoded
    suspend fun addReporterFavorite(@Field("appid") appId: String?,
                                      @Field("reporter_id") reporter_id: String?
    ): NetworkResponse<VocBaseResponse>

    /**
     * 获取专题列表
     * @param keyword 关键字
     * @param page 页码
     */
    @GET("/v5/news/get_topic_list")
    suspend fun getTopicList(@Query("keyword") keyword: String?,
                               @Query("page") page: String?): NetworkResponse<SmartCardZhuanTiBean>

    /**
     * 设置关注的角色
     */
    @POST("/v5/smartcard/set_favorite_role")
    @FormUrlEncoded
    suspend fun setFavoriteRole(@Field("roles") roles: String?,
                               @Field("categorys") categorys: String?): NetworkResponse<VocBaseResponse>

    /**
     * 获取关注的角色
     */
    @POST("/v5/smartcard/get_favorite_role")
    @FormUrlEncoded
    suspend fun getFavoriteRole(@Field("appid") appId: String?): NetworkResponse<SmartCardCheckRoleBean>

    /**
     * 获取全部订阅数据
     */
    @POST("/v5/smartcard/get_dingyue_all")
    @FormUrlEncoded
    suspend fun getAllSubscriptions(@Field("appid") appId: String?): NetworkResponse<SmartCardAllFocusBean>

    /**
     * 获取新闻的记者
     */
    @GET("/v5/ask/getNewsReporter")
    suspend fun getNewsReporter(@Query("appid") appId: String?,
                                @Query("tid") tid: String?,
                                @Query("reporter_id") reporter_id: String?): NetworkResponse<NewsReporterBean>

    /**
     * 获取智慧卡片列表
     */
    @GET("/v5/smartcard/getList")
    suspend fun getSmartCardList(@Query("category_id") appId: String?, @Query("page") page: String?): NetworkResponse<SmartCardListBean>

    /**
     * 获取记者收藏列表
     */
    @GET("/v5/reporter/getFavoriteList")
    suspend fun getReporterFavoriteList(@Query("appid") appId: String?,
                                        @Query("oauth_token") oauth_token: String?,
                                        @Query("page") page: String?): NetworkResponse<ReporterListBean>

    /**
     * 获取我的专题收藏
     */
    @POST("/v5/topic/myTopicList")
    @FormUrlEncoded
    suspend fun getMyTopicList(@Field("appid") appId: String?, @Query("page") page: String?): NetworkResponse<MyZhuanTiFocusBean>

    /**
     * 获取记者详情
     */
    @POST("/v5/reporter/getDetail")
    @FormUrlEncoded
    suspend fun getReporterDetail(@Field("appid") appId: String?,
                                  @Field("reporter_id") title: String?): NetworkResponse<ReporterHomeDetailBean>

    /**
     * 获取领导简历
     */
    @GET("v5/topic/leaderDetail")
    suspend fun getLeaderDetail(@Query("appid") appId: String?,
                                @Query("id") id: String?): NetworkResponse<XhnRmtLeaderResumeBean>

    /**
     * 获取我的问答列表
     */
    @GET("/v5/ask/getMyAskList")
    suspend fun getMyAskList(@Query("appid") appId: String?,
                                @Query("oauth_token") oauth_token: String?,
                                @Query("status") status: String?): NetworkResponse<QuestionListBean>

    /**
     * 获取AI智能体
     */
    @GET("api/app/v1/ai/agent")
    suspend fun getAiAgent(): NetworkResponse<AiChatAgentBean>

    /**
     * 收藏专题
     */
    @POST("/v5/topic/addFavorite")
    @FormUrlEncoded
    suspend fun addTopicFavorite(@Field("id") id: String?, @Field("appid") appId: String?
    ): NetworkResponse<VocBaseResponse>
    /**
     * 取消收藏专题
     */
    @POST("/v5/topic/cancelFavorite")
    @FormUrlEncoded
    suspend fun cancelTopicFavorite(@Field("id") id: String?, @Field("appid") appId: String?
    ): NetworkResponse<VocBaseResponse>

    /**
     * 获取记者的新闻列表
     */
    @GET("/v5/reporter/getNewsList")
    suspend fun getReporterNewsList(@Query("appid") appId: String?,
                                 @Query("reporter_id") reporter_id: String?,
                                 @Query("page") page: String?
    ): NetworkResponse<XhnRmtNewsListBean>

    /**
     * 查看收藏专题
     */
    @POST("/v5/topic/checkFavorite")
    @FormUrlEncoded
    suspend fun checkTopicFavorite(@Field("id") id: String?, @Field("appid") appId: String?
    ): NetworkResponse<ZhuanTiFocusBean>

    /**
     * 智能推荐问题接口
     */
    @GET("api/app/v1/ai/getBestSuggestedByAsk")
     suspend fun getBestSuggestedByAsk(@Query("agent_id") agent_id: String?,
                              @Query("question") question: String?,
                              @Query("oauth_token") oauth_token: String?
    ): NetworkResponse<AiChatAMoreAskBean>

    /**
     * 获取记者列表
     */
    @GET("/v5/reporter/getList")
    suspend fun getReporterList(@Query("appid") appId: String?,
                                 @Query("area_id") area_id: String?,
                                 @Query("page") page: String?): NetworkResponse<ReporterListBean>

}
