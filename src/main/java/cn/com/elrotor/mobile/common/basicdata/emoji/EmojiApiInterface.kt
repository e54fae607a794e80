/*
 * Declares the Retrofit call for the comment emoji configuration as an RxJava Observable.
 */
package cn.com.elrotor.mobile.common.basicdata.emoji

import cn.com.elrotor.mobile.common.beans.EmojiConfigBean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * version fills the path segment, and appid goes in the query string.
 */
interface EmojiApiInterface {
    /**
     * 评论表情配置：是否有普通表情，gif 表情组
     */
    @GET("usergrow/api/{version}/emoji/config")
    fun getEmojiConfig(@Path("version") version: String, @Query("appid") appId: String): Observable<EmojiConfigBean>
}
