/*
 * Sends a like for a video through NewsDetailModel.like; a null id is sent as an empty string.
 */
package com.evnedor.wxhn.newslist.newslistfragment.views.video.zan

import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.xhnnews.detail.NewsDetailModel

/**
 * 视频点赞：服务端记下后，本机记住已点赞（SharedPreferencesTools.isNewsFlagSet）
 */
object VideoZanUtil {

    @JvmStatic
    fun addZan(newsId: String?) {
        NewsDetailModel().like(newsId ?: "", object : MvvmNetworkObserver<VocBaseResponse>() {
            // Both callbacks are empty, so callers get no result from the request.
            override fun onSuccess(t: VocBaseResponse, isFromCache: Boolean) {}

            override fun onFailure(e: ResponseThrowable) {}
        })
    }
}
