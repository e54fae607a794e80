/*
 * Sends follow, unfollow and status requests for reporters and topics through a Retrofit service,
 * and writes the outcome into a Compose MutableState owned by the caller. Reporter follow flips
 * the state after a successful response. Topic requests and the status queries go through
 * focusObserver, which sets the state from data.is_focus in the response. Results are passed on to
 * an optional callback. Token, service and app id are getters, so each call reads the current
 * login token and app id.
 */
package cn.com.elrotor.mobile.xhnnews.smartcard.zhuanti.viewmodel.models

import androidx.compose.runtime.MutableState
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhn.XhnRmtApi
import com.squareup.moshi.Json
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 关注（收藏）记者、专题：关注或取消后更新 isFocused，查询当前的关注状态
 */
object ZhuanTiAddOrCancelFocusUtils {

    /** 关注状态：data.is_focus 为 1 表示已关注 */
    class FocusBean : VocBaseResponse() {
        /**
         * Moshi maps the is_focus field inside data; a missing data object reads as not focused in
         * focusObserver.
         */
        @Json(name = "data")
        var data: Data? = null

        class Data {
            @Json(name = "is_focus")
            var isFocus: Int? = null
        }
    }

    /**
     * Reporter endpoints send only the app id, while topic endpoints also send the oauth token.
     * All are form-encoded POSTs that return RxJava Observables.
     */
    private interface Service {
        @POST("/v5/reporter/addFavorite")
        @FormUrlEncoded
        fun addReporterFavorite(@Field("appid") appId: String, @Field("reporter_id") id: String): Observable<VocBaseResponse>

        @POST("/v5/reporter/cancalFavorite")
        @FormUrlEncoded
        fun cancelReporterFavorite(@Field("appid") appId: String, @Field("reporter_id") id: String): Observable<VocBaseResponse>

        @POST("/v5/reporter/getDetail")
        @FormUrlEncoded
        fun getReporterDetail(@Field("appid") appId: String, @Field("reporter_id") id: String): Observable<FocusBean>

        @POST("/v5/topic/checkFavorite")
        @FormUrlEncoded
        fun checkTopicFavorite(@Field("id") id: String, @Field("appid") appId: String, @Field("oauth_token") token: String): Observable<FocusBean>

        @POST("/v5/topic/addFavorite")
        @FormUrlEncoded
        fun addTopicFavorite(@Field("id") id: String, @Field("appid") appId: String, @Field("oauth_token") token: String): Observable<FocusBean>

        @POST("/v5/topic/cancelFavorite")
        @FormUrlEncoded
        fun cancelTopicFavorite(@Field("id") id: String, @Field("appid") appId: String, @Field("oauth_token") token: String): Observable<FocusBean>
    }

    /**
     * Without a login the token is empty rather than null, so topic requests are still sent.
     */
    private val token get() = SharedPreferencesTools.getUserInfoValue("oauth_token") ?: ""

    private val service get() = XhnRmtApi.getService(Service::class.java)

    private val appId get() = ComposeBaseApplication.instance?.getAppId() ?: ""

    /** 关注或取消关注记者（按 isFocused 的当前值），成功后切换 isFocused */
    fun followReporter(id: String, isFocused: MutableState<Boolean>, callbackInterface: MvvmNetworkObserver<VocBaseResponse>) {
        val request = if (isFocused.value) service.cancelReporterFavorite(appId, id) else service.addReporterFavorite(appId, id)
        request.subscribe(BaseObserver(null, object : MvvmNetworkObserver<VocBaseResponse>() {
            override fun onSuccess(t: VocBaseResponse, isFromCache: Boolean) {
                // Only stateCode 1 counts as success; any other code leaves the state as it is but
                // still reaches the callback.
                if (t.stateCode == 1) {
                    // Flips the state rather than reading it from the server: for example, false
                    // becomes true after a successful add.
                    isFocused.value = !isFocused.value
                }
                callbackInterface.onSuccess(t, isFromCache)
            }

            override fun onFailure(e: ResponseThrowable) {
                callbackInterface.onFailure(e)
            }
        }))
    }

    /** 查询是否已关注记者 */
    fun updateFollowState(id: String, isFocused: MutableState<Boolean>) {
        // No callback is passed, so a failure is silent and the state stays unchanged.
        service.getReporterDetail(appId, id).subscribe(BaseObserver(null, focusObserver(isFocused)))
    }

    /** 查询是否已关注专题，结果也交给 callbackInterface */
    fun updateFocusState(id: String, isFocused: MutableState<Boolean>, callbackInterface: MvvmNetworkObserver<VocBaseResponse>? = null) {
        service.checkTopicFavorite(id, appId, token).subscribe(BaseObserver(null, focusObserver(isFocused, callbackInterface)))
    }

    /** 关注专题 */
    fun addFocus(id: String, isFocused: MutableState<Boolean>) {
        // Topic add and cancel take the state from the response's is_focus instead of flipping it.
        service.addTopicFavorite(id, appId, token).subscribe(BaseObserver(null, focusObserver(isFocused)))
    }

    /** 取消关注专题 */
    fun cancelFocus(id: String, isFocused: MutableState<Boolean>) {
        service.cancelTopicFavorite(id, appId, token).subscribe(BaseObserver(null, focusObserver(isFocused)))
    }

    private fun focusObserver(isFocused: MutableState<Boolean>, callbackInterface: MvvmNetworkObserver<VocBaseResponse>? = null) = object : MvvmNetworkObserver<FocusBean>() {
        override fun onSuccess(t: FocusBean, isFromCache: Boolean) {
            // Any value other than 1, including null or a missing data block, sets the state to
            // false.
            isFocused.value = t.data?.isFocus == 1
            callbackInterface?.onSuccess(t, isFromCache)
        }

        override fun onFailure(e: ResponseThrowable) {
            callbackInterface?.onFailure(e)
        }
    }
}
