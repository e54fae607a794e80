/*
 * Builds and caches Retrofit instances for one API. getBaseUrl picks the production or test URL,
 * or rewrites the production URL to the host given in the app.api.host system property.
 * getRetrofit keeps one instance per converter and base URL, built on a shared OkHttpClient plus
 * the API's own interceptor. Coroutine services come from the Moshi instance through service(),
 * and Observable calls run on the io scheduler and deliver on the main thread. The companion holds
 * the shared client, the environment check and replaceable hooks for app info and opening web
 * pages.
 */
package cn.com.elrotor.composebase.network.base

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.moshi.MoshiUtils
import cn.com.elrotor.composebase.network.kotlincoroutine.networkresponse.NetworkResponseAdapterFactory
import cn.com.elrotor.mobile.network.environment.EnvironmentActivity
import cn.com.elrotor.network.base.INetworkRequiredInfo
import cn.com.elrotor.network.commoninterceptor.CommonRequestInterceptor
import cn.com.elrotor.network.commoninterceptor.CommonResponseInterceptor
import cn.com.elrotor.composebase.network.interceptor.PointsInterceptor
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * 网络接口的基类：子类给出正式、测试两个环境的接口地址（由 EnvironmentActivity 的网络环境开关选择），
 * 以及本接口自己的拦截器。
 *
 * 设置了系统属性 app.api.host（如 http://127.0.0.1:8080/）时，所有接口地址的协议、主机和端口换成它，路径不变。
 *
 * 协程接口（suspend fun ...: NetworkResponse<T>）用 getCoroutineRetrofit()（Moshi 解析），
 * 返回 Observable 的接口在 io 线程请求、主线程回调。
 */
abstract class KotlinCoroutineBaseNetworkApi {

    /** 正式环境的接口地址 */
    abstract fun getProductionBaseUrl(): String

    /** 测试环境的接口地址 */
    abstract fun getTestBaseUrl(): String

    /** 本接口额外的拦截器 */
    open fun getInterceptor(): Interceptor? = null

    /**
     * Keyed by converter name and base URL, so switching the environment or host creates new
     * instances while the old ones stay in the map.
     */
    private val retrofits = ConcurrentHashMap<String, Retrofit>()

    /** 当前环境的接口地址 */
    fun getBaseUrl(): String {
        val host = System.getProperty(API_HOST_PROPERTY)
        if (!TextUtils.isEmpty(host)) {
            // 只换协议、主机和端口，保留接口地址的路径
            val url = getProductionBaseUrl().toHttpUrl()
            // toHttpUrl throws on a malformed value, so the property must be a full URL with a
            // scheme. The result always keeps the production path, even when the test environment
            // is selected.
            val target = host!!.toHttpUrl()
            return url.newBuilder().scheme(target.scheme).host(target.host).port(target.port).build().toString()
        }
        return if (isProduction()) getProductionBaseUrl() else getTestBaseUrl()
    }

    /** Moshi 解析的 Retrofit，供协程接口使用 */
    fun getCoroutineRetrofit(): Retrofit = getRetrofit("moshi") { MoshiConverterFactory.create(MoshiUtils.moshi) }

    /** 创建协程接口 */
    fun <T> service(service: Class<T>): T = getCoroutineRetrofit().create(service)

    /** 接口地址变化（切换环境、app.api.host）时重新创建 */
    protected fun getRetrofit(converterName: String, converterFactory: () -> Converter.Factory): Retrofit {
        val baseUrl = getBaseUrl()
        // getInterceptor is consulted only here, when an instance is first built for this key.
        return retrofits.getOrPut("$converterName|$baseUrl") {
            // newBuilder keeps the shared client's interceptors and settings, and the API's own
            // interceptor is appended after them.
            val builder = baseClient.newBuilder()
            getInterceptor()?.let { builder.addInterceptor(it) }
            // Retrofit tries call adapter factories in the order they were added.
            // MainThreadCallAdapterFactory must therefore come before the RxJava factory, so it
            // sees Observable types first and can wrap that factory.
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addConverterFactory(converterFactory())
                .addCallAdapterFactory(NetworkResponseAdapterFactory())
                .addCallAdapterFactory(MainThreadCallAdapterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
        }
    }

    /** Observable 的结果切到主线程 */
    private class MainThreadCallAdapterFactory : CallAdapter.Factory() {
        override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            if (getRawType(returnType) != Observable::class.java) {
                return null
            }
            // nextCallAdapter searches only the factories after this one, so the delegate is the
            // RxJava adapter bound to the io scheduler.
            @Suppress("UNCHECKED_CAST")
            val delegate = retrofit.nextCallAdapter(this, returnType, annotations) as CallAdapter<Any, Observable<Any>>
            return object : CallAdapter<Any, Observable<Any>> {
                override fun responseType(): Type = delegate.responseType()

                override fun adapt(call: retrofit2.Call<Any>): Observable<Any> =
                    delegate.adapt(call).observeOn(AndroidSchedulers.mainThread())
            }
        }
    }

    /** 打开网页 */
    interface WebRouter {
        fun openWebPage(activity: Activity?, url: String?, title: String?)
    }

    companion object {
        /** 把所有接口指向本机服务的系统属性 */
        const val API_HOST_PROPERTY = "app.api.host"

        /** 是否正式环境 */
        @JvmStatic
        fun isProduction(): Boolean = EnvironmentActivity.isFormalEnvironment()

        /** 公共请求头需要的应用信息 */
        var networkRequiredInfo: INetworkRequiredInfo = INetworkRequiredInfo { ComposeBaseApplication.appVersion ?: "" }

        /** 打开网页的路由，默认交给系统浏览器 */
        var webRouter: WebRouter = object : WebRouter {
            override fun openWebPage(activity: Activity?, url: String?, title: String?) {
                // A null activity does nothing, and the title is not used.
                activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        }

        /**
         * Built lazily on first use, so networkRequiredInfo must be assigned before the first
         * Retrofit is created; later assignments do not reach this client.
         */
        private val baseClient: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(CommonRequestInterceptor(networkRequiredInfo))
                .addInterceptor(CommonResponseInterceptor())
                .addInterceptor(PointsInterceptor())
                .build()
        }
    }
}
