/*
 * Retrofit calls for the short-video list and account pages. Each one runs on the io scheduler and
 * delivers to the given callbacks on the main thread. Before delivery, doOnNext fills empty list
 * titles from each video's package title, so the video list and the account works get the same
 * fix-up.
 */
package com.example.benshipin.api

import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi
import cn.com.elrotor.mobile.xhnmedia.benshipin.benke.bean.BenKeHomeBean
import cn.com.elrotor.mobile.xhnmedia.benshipin.benke.bean.BenKePersonalBean
import com.evnedor.wxhn.newslist.newslistfragment.views.video.VideoViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 本视频的网络操作：短视频列表、合集的视频、本刻号主页
 */
object BenShiPinApi {

    /**
     * Both endpoints take the appid query parameter from the shared common params.
     */
    private interface Service {
        @GET("/v5/ben/getVideoList")
        fun getVideoList(
            @Query("appid") appId: String, @Query("page") page: Int, @Query("video_id") videoId: String?,
            @Query("topic_id") topicId: String?
        ): Observable<BenKeHomeBean>

        @GET("/v5/ben/getAccountPage")
        fun getAccountPage(@Query("appid") appId: String, @Query("account_id") accountId: Int): Observable<BenKePersonalBean>
    }

    /**
     * The service and appid are fetched from ApixhncloudApi on every access; appid becomes an
     * empty string when the common params lack it.
     */
    private val service get() = ApixhncloudApi.getService(Service::class.java)

    private val appId get() = ApixhncloudApi.getCommonParams()["appid"] ?: ""

    /** 第 page 页（从 1 起）的短视频；videoId 不为空时第一页从这条视频开始；topicId 不为空时只取这个合集的视频 */
    fun getVideoList(
        page: Int, videoId: String?, onSuccess: (BenKeHomeBean) -> Unit, onError: (Throwable) -> Unit, topicId: String? = null
    ) {
        // doOnNext sits before observeOn, so titles are filled on the io thread before onSuccess
        // sees the bean.
        service.getVideoList(appId, page, videoId, topicId).doOnNext { withTitles(it.data.list) }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(onSuccess, onError)
    }

    /** 短视频的标题在 videoPackage 中：列表显示的 title 由它填上（如新闻列表由条目的 title 填） */
    private fun withTitles(list: List<VideoViewModel>?) {
        // The title is appended to, not replaced, and only when it is empty; a null list or a null
        // videoPackage adds nothing.
        list?.forEach { if (it.title.isEmpty()) it.title.append(it.videoPackage?.title ?: "") }
    }

    /** 本刻号的信息和作品 */
    fun getAccountPage(accountId: Int, onSuccess: (BenKePersonalBean) -> Unit, onError: (Throwable) -> Unit) {
        // Same pipeline as the video list, so account works get their titles filled the same way.
        service.getAccountPage(appId, accountId).doOnNext { withTitles(it.data.list) }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(onSuccess, onError)
    }
}
