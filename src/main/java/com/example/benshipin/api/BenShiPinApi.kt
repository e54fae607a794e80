package com.example.benshipin.api

import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi
import cn.com.elrotor.mobile.xhnmedia.benshipin.benke.bean.BenKeHomeBean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 本视频的网络操作：短视频列表
 */
object BenShiPinApi {

    private interface Service {
        @GET("/v5/ben/getVideoList")
        fun getVideoList(
            @Query("appid") appId: String, @Query("page") page: Int, @Query("video_id") videoId: String?
        ): Observable<BenKeHomeBean>
    }

    private val service get() = ApixhncloudApi.getService(Service::class.java)

    /** 第 page 页（从 1 起）的短视频；videoId 不为空时第一页从这条视频开始 */
    fun getVideoList(page: Int, videoId: String?, onSuccess: (BenKeHomeBean) -> Unit, onError: (Throwable) -> Unit) {
        service.getVideoList(ApixhncloudApi.getCommonParams()["appid"] ?: "", page, videoId)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(onSuccess, onError)
    }
}
