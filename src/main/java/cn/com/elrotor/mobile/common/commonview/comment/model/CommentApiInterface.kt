package cn.com.elrotor.mobile.common.commonview.comment.model

import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 评论接口（ApixhncloudApi）
 */
interface CommentApiInterface {
    /**
     * 发表评论：公共参数，news_id、content、reply_id（回复的评论，"0" 为直接评论新闻）、gif
     */
    @FormUrlEncoded
    @POST("comment/add")
    fun addComment(@FieldMap map: Map<String, String>): Observable<VocBaseResponse>
}
