/*
 * Base class for APIs that need a Retrofit which parses with Gson. The Retrofit comes from the
 * parent's getRetrofit under the key "gson".
 */
package cn.com.elrotor.mobile.network.base

import cn.com.elrotor.composebase.network.base.KotlinCoroutineBaseNetworkApi
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * RxJava 接口的基类：retrofit 用 Gson 解析，返回的 Observable 在 io 线程请求、主线程回调；
 * 协程接口仍用 getCoroutineRetrofit()。
 */
abstract class RxJavaBaseNetworkApi : KotlinCoroutineBaseNetworkApi() {

    /**
     * This is a getter, so every read calls getRetrofit again. The parent decides whether that
     * reuses an instance.
     */
    val retrofit: Retrofit
        get() = getRetrofit("gson") { GsonConverterFactory.create() }
}
