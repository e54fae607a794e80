/*
 * Loads the vertical video stream for the video page with a suspend Retrofit call in
 * viewModelScope. An empty last_ids starts from the beginning and replaces the list. loadMore
 * passes the caller's last video ids and appends. Only one request runs at a time.
 */
package cn.com.elrotor.mobile.xhnmedia.videoplay.model

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.network.kotlincoroutine.networkresponse.NetworkResponse
import cn.com.elrotor.composebase.tips.TipsState
import cn.com.elrotor.mobile.common.api.zimeitihao.XhnRmtPageNewsListBean
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.network.xhn.XhnRmtApi
import com.evnedor.wxhn.newslist.home.utils.XhnRmtNewsModuleListConverterUtil
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel
import kotlinx.coroutines.launch
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * 视频页的竖屏视频列表：首次加载，翻到最后一个时按最后两个视频的 id 接着加载
 */
class VideoPlayerHomeViewModel : ViewModel() {

    private interface Service {
        /** 视频流：appid，last_ids（已看到的最后的视频 id，逗号分隔，为空时从头开始） */
        @GET("v5/video/getList")
        suspend fun getVideoList(@QueryMap map: Map<String, String>): NetworkResponse<XhnRmtPageNewsListBean>
    }

    val videoList = mutableStateListOf<BaseViewModel>()
    val viewStatus = mutableStateOf(TipsState.LOADING)
    /**
     * Guards load, so any call made while a request is running, refresh included, is ignored.
     */
    private var loading = false

    init {
        refresh()
    }

    fun refresh() {
        viewStatus.value = TipsState.LOADING
        // An empty last_ids means start from the top, and load then clears the list on success.
        load("")
    }

    fun retry() {
        refresh()
    }

    /**
     * The string goes into last_ids as given, so an empty string behaves like a refresh.
     */
    fun loadMore(lastTwoNewsId: String) {
        load(lastTwoNewsId)
    }

    private fun load(lastIds: String) {
        if (loading) return
        loading = true
        val map = hashMapOf("appid" to (ComposeBaseApplication.instance?.getAppId() ?: ""), "last_ids" to lastIds)
        viewModelScope.launch {
            val response = XhnRmtApi.getService(Service::class.java).getVideoList(map)
            loading = false
            // Anything other than NetworkResponse.Success gives a null body.
            val body = (response as? NetworkResponse.Success)?.body
            // A stateCode other than 1 counts as failure, like a missing body.
            if (body == null || body.stateCode != 1) {
                // Loaded videos stay visible on failure; ERROR shows only when there is nothing to
                // show.
                if (videoList.isEmpty()) viewStatus.value = TipsState.ERROR
                return@launch
            }
            // Modules that are not VideoViewModel are dropped.
            val videos = XhnRmtNewsModuleListConverterUtil.convertModules(body, "").filterIsInstance<VideoViewModel>()
            if (lastIds.isEmpty()) videoList.clear()
            videoList.addAll(videos)
            viewStatus.value = if (videoList.isEmpty()) TipsState.EMPTY else TipsState.SUCCESS
        }
    }
}
