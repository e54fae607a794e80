/*
 * Cloud API object with production and test base URLs. It creates services from the Gson Retrofit
 * and builds a parameter map that includes login state.
 */
package cn.com.elrotor.mobile.network.xhncloud

import android.text.TextUtils
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.network.base.RxJavaBaseNetworkApi

/**
 * 云端接口
 */
object ApixhncloudApi : RxJavaBaseNetworkApi() {

    override fun getProductionBaseUrl(): String {
        return "https://api-xhncloud.elrotor.com.cn/v4/"
    }

    //测试服
    override fun getTestBaseUrl(): String {
        return "https://dev-rmt.elrotor.com.cn/v4/"
    }

    @JvmStatic
    fun <T> getService(service: Class<T>): T = retrofit.create(service)

    /**
     * 公共参数：appid，登录后加 oauth_token。每次返回新的 Map，调用方可以继续添加
     */
    @JvmStatic
    fun getCommonParams(): MutableMap<String, String> {
        val params = HashMap<String, String>()
        val app = ComposeBaseApplication.instance
        // With no application instance or id, appid is sent as an empty string.
        params["appid"] = app?.getAppId() ?: ""
        val token = app?.getOauthToken()
        // oauth_token is added only when the token is not empty, so logged-out requests leave it
        // out. The !! holds because isEmpty has just returned false.
        if (!TextUtils.isEmpty(token)) {
            params["oauth_token"] = token!!
        }
        return params
    }
}
