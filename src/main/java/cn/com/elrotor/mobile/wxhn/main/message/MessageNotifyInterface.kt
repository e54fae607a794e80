/*
 * Retrofit GET whose path carries the API version and whose oauth_token query parameter identifies
 * the user; the Observable delivers the parsed MessageDialogInfo.
 */
package cn.com.elrotor.mobile.wxhn.main.message

import cn.com.elrotor.mobile.wxhn.main.bean.MessageDialogInfo
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface MessageNotifyInterface {
    /**
     * 当前用户要弹出的消息
     */
    @GET("usergrow/api/{version}/message/dialog")
    fun getMessageDialogInfo(@Path("version") version: String, @Query("oauth_token") oauthToken: String): Observable<MessageDialogInfo>
}
