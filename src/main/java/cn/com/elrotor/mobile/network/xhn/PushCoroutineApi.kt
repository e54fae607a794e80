/*
 * Coroutine API object whose only job is to give its parent the production and test base URLs.
 */
package cn.com.elrotor.mobile.network.xhn

import cn.com.elrotor.composebase.network.base.KotlinCoroutineBaseNetworkApi

/**
 * 推送 token 上报接口（协程）
 */
object PushCoroutineApi : KotlinCoroutineBaseNetworkApi() {

    override fun getProductionBaseUrl(): String {
        return "https://push.elrotor.com.cn/"
    }

    //测试服
    override fun getTestBaseUrl(): String {
        return "https://dev-push.elrotor.com.cn/"
    }
}
