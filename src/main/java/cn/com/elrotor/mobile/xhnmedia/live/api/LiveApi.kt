/*
 * Requests the list of live streams that are on air. A private Retrofit interface is obtained from
 * XhnRmtApi, and the app id is added to every call. The caller's RxJava observer receives the
 * parsed LiveListBean.
 */
package cn.com.elrotor.mobile.xhnmedia.live.api

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.network.xhn.XhnRmtApi
import cn.com.elrotor.mobile.xhnmedia.live.beans.LiveListBean
import io.reactivex.Observable
import io.reactivex.Observer
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 直播的网络操作：正在直播的列表
 */
object LiveApi {

    private interface Service {
        @GET("/v5/live/getLivingList")
        fun getLivingList(@Query("appid") appId: String, @Query("module_id") moduleId: String?): Observable<LiveListBean>
    }

    /**
     * Being a getter, this asks XhnRmtApi for the service again on every call instead of storing
     * one.
     */
    private val service get() = XhnRmtApi.getService(Service::class.java)

    /**
     * When no application instance exists, an empty app id is sent.
     */
    private val appId get() = ComposeBaseApplication.instance?.getAppId() ?: ""

    /** moduleId 为空时取视听页的直播模块 */
    fun getLivingList(moduleId: String?, observer: Observer<LiveListBean>) {
        // Subscribes straight away, so the request starts with this call; any threading comes from
        // the service or the observer.
        service.getLivingList(appId, moduleId).subscribe(observer)
    }
}
