/*
 * Old cgi API object. It gives the production and test base URLs, creates services from the Gson
 * Retrofit, and builds the appid parameter map.
 */
package cn.com.elrotor.mobile.network.xhn

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.network.base.RxJavaBaseNetworkApi

/**
 * 旧版 cgi 接口：接口路径为 API_PATH，用 action 参数区分功能
 */
object CgiApi : RxJavaBaseNetworkApi() {

    /**
     * A relative path that is resolved against whichever base URL is active.
     */
    const val API_PATH = "api.php"

    override fun getProductionBaseUrl(): String {
        return "https://cgi.elrotor.com.cn/"
    }

    //测试服
    override fun getTestBaseUrl(): String {
        return "https://dev-cgi.elrotor.com.cn/"
    }

    @JvmStatic
    fun <T> getService(service: Class<T>): T = retrofit.create(service)

    /** 公共参数：appid。每次返回新的 Map */
    @JvmStatic
    fun getCommonParams(): MutableMap<String, String> {
        val params = HashMap<String, String>()
        // With no application instance or id, appid is sent as an empty string.
        params["appid"] = ComposeBaseApplication.instance?.getAppId() ?: ""
        return params
    }
}
