/*
 * Retrofit calls for the witness feature: video lists, deleting a video, and reading and posting
 * comments. Every public function builds a request from the private Service interface, adds the
 * app id (and the OAuth token on writes), and subscribes the caller's RxJava Observer straight
 * away. All the list variants go to the same getList endpoint and differ only in which of
 * class_id, type_id, order and user_id they fill in.
 */
package cn.com.elrotor.mobile.xhnmedia.witness.api

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.network.xhn.XhnRmtApi
import cn.com.elrotor.mobile.xhnmedia.witness.beans.WitnessCommentListBean
import cn.com.elrotor.mobile.xhnmedia.witness.beans.WitnessVideoListBean
import io.reactivex.Observable
import io.reactivex.Observer
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 目击者的网络操作：视频列表（频道、分类、栏目、我的、个人），删除，评论
 */
object WitnessApi {

    /**
     * user_id has a default of null, so list calls that leave it out send no user filter.
     */
    private interface Service {
        @GET("/v5/witness/getList")
        fun getWitnessList(
            @Query("appid") appId: String, @Query("class_id") classId: String?, @Query("type_id") typeId: String?,
            @Query("page") page: Int, @Query("order") order: String?, @Query("user_id") userId: String? = null
        ): Observable<WitnessVideoListBean>

        @POST("/v5/witness/delete")
        @FormUrlEncoded
        fun deleteWitness(@Field("appid") appId: String, @Field("oauth_token") token: String, @Field("id") id: String?): Observable<VocBaseResponse>

        @GET("/v5/witness/getCommentList")
        fun getCommentList(
            @Query("appid") appId: String, @Query("id") id: String, @Query("comment_id") commentId: String?, @Query("page") page: Int
        ): Observable<WitnessCommentListBean>

        @POST("/v5/witness/addComment")
        @FormUrlEncoded
        fun addComment(
            @Field("appid") appId: String, @Field("oauth_token") token: String, @Field("id") id: String,
            @Field("content") content: String, @Field("reply_id") replyId: String
        ): Observable<VocBaseResponse>
    }

    // Gson 解析（RxJava 接口），Witness 继承的 BaseViewModel 含 Compose 状态，Moshi 不能反射
    private val service get() = XhnRmtApi.retrofit.create(Service::class.java)

    /**
     * Read again on every access, so it follows the current application instance.
     */
    private val appId get() = ComposeBaseApplication.instance?.getAppId() ?: ""

    /** 分类的目击者视频 */
    fun getCategoryWitnessList(typeId: String?, categoryId: String?, page: Int, observer: Observer<WitnessVideoListBean>) {
        // The category id is sent as class_id, and the order is fixed at "0".
        service.getWitnessList(appId, categoryId, typeId, page, "0").subscribe(observer)
    }

    /** 栏目的目击者视频 */
    fun getColumnWitnessList(columnId: String?, page: Int, filter: String?, observer: Observer<WitnessVideoListBean>) {
        // The column id is sent as class_id, with no type_id, and the caller's filter is sent as
        // the order.
        service.getWitnessList(appId, columnId, null, page, filter).subscribe(observer)
    }

    /** 我发布的目击者视频 */
    fun getMyWitnessList(page: Int, userId: Int, observer: Observer<WitnessVideoListBean>) {
        // The numeric user id is sent as the user_id query string, e.g. 42 becomes "42", with no
        // class or type filter.
        service.getWitnessList(appId, null, null, page, "0", userId.toString()).subscribe(observer)
    }

    /** 某人发布的目击者视频 */
    fun getPersonalWitnessList(page: Int, personalId: String?, observer: Observer<WitnessVideoListBean>) {
        service.getWitnessList(appId, null, null, page, "0", personalId).subscribe(observer)
    }

    /** 删除自己的目击者视频 */
    fun deleteWitness(id: String?, observer: Observer<VocBaseResponse>) {
        // The OAuth token is read at call time, so it reflects the user signed in at that moment.
        service.deleteWitness(appId, ComposeBaseApplication.instance?.getOauthToken() ?: "", id).subscribe(observer)
    }

    /** 频道的目击者视频，filter 为排序："0" 最新，"1" 最热 */
    fun getWitnessList(classId: String?, typeId: String?, page: Int, filter: String?, observer: Observer<WitnessVideoListBean>) {
        service.getWitnessList(appId, classId, typeId, page, filter).subscribe(observer)
    }

    /** 视频的评论（commentId 不为空时为这条评论的回复），page 从 1 开始 */
    fun getCommentList(id: String, commentId: String?, page: Int, observer: Observer<WitnessCommentListBean>) {
        service.getCommentList(appId, id, commentId, page).subscribe(observer)
    }

    /** 发表评论，replyId 为回复的评论（"0" 为直接评论视频） */
    fun addComment(id: String, content: String, replyId: String, observer: Observer<VocBaseResponse>) {
        service.addComment(appId, ComposeBaseApplication.instance?.getOauthToken() ?: "", id, content, replyId).subscribe(observer)
    }
}
