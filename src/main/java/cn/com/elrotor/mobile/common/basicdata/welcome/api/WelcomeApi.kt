/*
 * Fetches welcome-screen ads from the cloud API. WelcomeApiInterface declares the Retrofit GET,
 * and requestWelcomeData sends it with the shared common query parameters. The CloudWelcomeBean
 * result, or the error, reaches the caller's observer through BaseObserver.
 */
package cn.com.elrotor.mobile.common.basicdata.welcome.api

import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.common.basicdata.welcome.bean.cloud.CloudWelcomeBean
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * 启动页数据接口
 */
object WelcomeApi {

    interface WelcomeApiInterface {
        /**
         * 获取启动页广告
         */
        @GET("welcome/getlist")
        fun getWelcomeData(@QueryMap map: Map<String, String>): Observable<CloudWelcomeBean>
    }

    /**
     * 请求启动页数据，结果（CloudWelcomeBean）交给 observer
     */
    fun requestWelcomeData(observer: MvvmNetworkObserver<VocBaseResponse>) {
        // The request starts at subscribe. Nothing is returned, so the caller learns the outcome
        // only through observer.
        ApixhncloudApi.getService(WelcomeApiInterface::class.java)
            .getWelcomeData(ApixhncloudApi.getCommonParams())
            .subscribe(BaseObserver(null, observer))
    }
}
