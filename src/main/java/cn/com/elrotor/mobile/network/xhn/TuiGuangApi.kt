/*
 * User-growth API object. It gives the base URLs, creates services from the Gson Retrofit and
 * builds the appid parameter map. ScanServiceImplementation uses it to check scanned content.
 */
package cn.com.elrotor.mobile.network.xhn

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.network.base.RxJavaBaseNetworkApi

/**
 * 用户增长（积分、推广、消息）接口
 */
object TuiGuangApi : RxJavaBaseNetworkApi() {

    override fun getProductionBaseUrl(): String {
        return "https://usergrow.elrotor.com.cn/"
    }

    //测试服
    override fun getTestBaseUrl(): String {
        return "https://dev-usergrow.elrotor.com.cn/"
    }

    @JvmStatic
    fun <T> getService(service: Class<T>): T = retrofit.create(service)

    /** 公共参数：appid。每次返回新的 Map */
    @JvmStatic
    fun getParam(): MutableMap<String, String> {
        val params = HashMap<String, String>()
        // With no application instance or id, appid is sent as an empty string.
        params["appid"] = ComposeBaseApplication.instance?.getAppId() ?: ""
        return params
    }
}
