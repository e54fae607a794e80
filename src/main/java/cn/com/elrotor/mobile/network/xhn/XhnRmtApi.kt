/*
 * RMT API object with production and test base URLs. Unlike the Gson-based API objects here,
 * getService creates services from getCoroutineRetrofit().
 */
package cn.com.elrotor.mobile.network.xhn

import cn.com.elrotor.mobile.network.base.RxJavaBaseNetworkApi

/**
 * 融媒体（RMT）接口，接口的数据用 Moshi 解析
 */
object XhnRmtApi : RxJavaBaseNetworkApi() {

    override fun getProductionBaseUrl(): String {
        return "https://xhnapi2.elrotor.com.cn/"
    }

    //测试服
    override fun getTestBaseUrl(): String {
        return "https://dev-xhn.elrotor.com.cn/"
    }

    @JvmStatic
    fun <T> getService(service: Class<T>): T = getCoroutineRetrofit().create(service)
}
