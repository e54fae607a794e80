/*
 * Fetches the collections a video belongs to with one request. load subscribes BaseObserver to the
 * Retrofit observable, and the callbacks forward the outcome to the listener. A stateCode of 1
 * delivers the data list. Any other code passes the whole response bean as the failure, while a
 * request failure passes null.
 */
package com.evnedor.wxhn.newslist.home.newslistwithbanner.models

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.mvvm.model.IBaseModelListener
import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.mobile.common.api.zimeitihao.XhnRmtCollectionVideoData
import cn.com.elrotor.mobile.common.api.zimeitihao.XhnRmtCollectionVideoListBean
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhn.XhnRmtApi
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 融媒体版本：查询视频所属的合集，结果交给 listener
 */
class VideoCollectionModelForXhnRmt(
    private val listener: IBaseModelListener<List<XhnRmtCollectionVideoData>>,
    private val newsId: String,
    private val classId: String
) : MvvmBaseModel<XhnRmtCollectionVideoListBean, List<XhnRmtCollectionVideoData>>() {

    /**
     * Private Retrofit interface; its relative path is resolved against the base URL of
     * XhnRmtApi.retrofit.
     */
    private interface Service {
        @GET("v5/video/getCollection")
        fun getCollection(
            @Query("appid") appId: String, @Query("news_id") newsId: String, @Query("class_id") classId: String
        ): Observable<XhnRmtCollectionVideoListBean>
    }

    override suspend fun load() {
        // A missing app id is sent as an empty string.
        XhnRmtApi.retrofit.create(Service::class.java)
            .getCollection(ComposeBaseApplication.instance?.getAppId() ?: "", newsId, classId)
            .subscribe(BaseObserver(this, this))
    }

    override fun onSuccess(t: XhnRmtCollectionVideoListBean, isFromCache: Boolean) {
        if (t.stateCode == 1) listener.onLoadFinish(this, t.data) else listener.onLoadFail(this, t)
    }

    override fun onFailure(e: ResponseThrowable) {
        // The throwable is dropped, so listeners must handle a null response.
        listener.onLoadFail(this, null)
    }
}
