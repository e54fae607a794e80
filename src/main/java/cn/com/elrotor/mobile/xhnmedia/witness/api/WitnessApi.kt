package cn.com.elrotor.mobile.xhnmedia.witness.api

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.network.xhn.XhnRmtApi
import cn.com.elrotor.mobile.xhnmedia.witness.beans.WitnessVideoListBean
import io.reactivex.Observable
import io.reactivex.Observer
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 目击者的网络操作：视频列表
 */
object WitnessApi {

    private interface Service {
        @GET("/v5/witness/getList")
        fun getWitnessList(
            @Query("appid") appId: String, @Query("class_id") classId: String?, @Query("type_id") typeId: String?,
            @Query("page") page: Int, @Query("order") order: String?
        ): Observable<WitnessVideoListBean>
    }

    private val service get() = XhnRmtApi.getService(Service::class.java)

    private val appId get() = ComposeBaseApplication.instance?.getAppId() ?: ""

    /** 频道的目击者视频，filter 为排序："0" 最新，"1" 最热 */
    fun getWitnessList(classId: String?, typeId: String?, page: Int, filter: String?, observer: Observer<WitnessVideoListBean>) {
        service.getWitnessList(appId, classId, typeId, page, filter).subscribe(observer)
    }
}
