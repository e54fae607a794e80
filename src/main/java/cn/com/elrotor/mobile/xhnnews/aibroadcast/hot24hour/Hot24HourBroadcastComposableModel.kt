/*
 * Loads the 24-hour hot news broadcasts page by page from audio/hot24List and flattens them into
 * one list for a lazy column. Each edition becomes a date row followed by its broadcasts, all in
 * items. init loads page 1, refresh reloads page 1 and replaces the list, and loadNextPage appends
 * the following page. Only one request runs at a time, and whichever callback ends it clears the
 * refreshing and loadingMore flags.
 */
package cn.com.elrotor.mobile.xhnnews.aibroadcast.hot24hour

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.composebase.tips.TipsState
import cn.com.elrotor.mobile.common.speech.AiBroadcastViewModel
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.http.GET
import retrofit2.http.QueryMap

/** 一条 AI 播报：type 1 为朗读文字（content），2 为音频（audio_url）；publish_time 为毫秒 */
class BroadcastItem(val id: String?, val title: String?, val content: String?, val pic: String?, val url: String?, val type: Int, val audio_url: String?, val publish_time: Long) {
    /**
     * Maps the item onto AiBroadcastViewModel's arguments in their order; the second argument is
     * always an empty string.
     */
    fun toViewModel() = AiBroadcastViewModel(type, "", pic, title, content, audio_url, url, id, publish_time)
}

/** 24h 热闻的一期：播报时间、说明和这一期的播报 */
class Hot24HourBroadcastDateViewModel(val timestamp: Long?, val subtitle: String) : BaseComposableModel()

/**
 * AI 播报-24h 热闻：按期分页加载，每期一个日期行和它的播报
 */
class Hot24HourBroadcastComposableModel : ViewModel() {

    private interface Service {
        @GET("audio/hot24List")
        fun getHot24List(@QueryMap params: Map<String, String>): Observable<Hot24Response>
    }

    class Hot24Edition(val timestamp: Long, val subtitle: String?, val items: List<BroadcastItem>?)

    class Hot24Page(val list: List<Hot24Edition>?, val has_more: Boolean)

    class Hot24Response : VocBaseResponse() {
        var data: Hot24Page? = null
    }

    /**
     * Starts as LOADING because init already fires the first request; it becomes SUCCESS, EMPTY or
     * ERROR after the first reply.
     */
    val viewStatus = mutableStateOf(TipsState.LOADING)

    var tipsMessage = ""

    var lazyListState: LazyListState? = null

    val items = mutableStateListOf<BaseComposableModel>()

    private val refreshing = mutableStateOf(false)

    private val loadingMore = mutableStateOf(false)

    /**
     * The last page that loaded successfully; a failed request leaves it unchanged, so after page
     * 3 a failed page 4 is asked for again as 4.
     */
    private var page = 1

    /**
     * False until a reply says otherwise, so loadNextPage does nothing before the first successful
     * load.
     */
    private var hasMore = false

    private var request: Disposable? = null

    init {
        load(1)
    }

    fun isRefreshing() = refreshing.value

    fun isLoadingMore() = loadingMore.value

    fun refresh() {
        refreshing.value = true
        load(1)
    }

    fun loadNextPage() {
        // Skips the call while a next page or a refresh is pending, so a scroll near the end
        // cannot fire duplicate requests.
        if (hasMore && !loadingMore.value && !refreshing.value) {
            loadingMore.value = true
            load(page + 1)
        }
    }

    private fun load(page: Int) {
        // A disposed request never reaches its callbacks, so a refresh started during a next-page
        // load drops that page.
        request?.dispose()
        val params = ApixhncloudApi.getCommonParams()
        params["page"] = page.toString()
        request = ApixhncloudApi.getService(Service::class.java).getHot24List(params)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                refreshing.value = false
                loadingMore.value = false
                val data = response.data
                // A stateCode other than 1 or missing data counts as a failure and leaves page,
                // hasMore and items untouched.
                if (response.stateCode != 1 || data == null) {
                    onError(response.message)
                    return@subscribe
                }
                this.page = page
                hasMore = data.has_more
                // Only page 1 clears, so a refresh replaces the list while later pages append to
                // it.
                if (page == 1) items.clear()
                data.list?.forEach { edition ->
                    items.add(Hot24HourBroadcastDateViewModel(edition.timestamp, edition.subtitle ?: ""))
                    edition.items?.forEach { items.add(it.toViewModel()) }
                }
                tipsMessage = if (items.isEmpty()) "暂无播报" else ""
                // An empty list after loading shows the EMPTY tip with its message; any rows give
                // SUCCESS and an empty message.
                viewStatus.value = if (items.isEmpty()) TipsState.EMPTY else TipsState.SUCCESS
            }, {
                refreshing.value = false
                loadingMore.value = false
                onError(null)
            })
    }

    private fun onError(message: String?) {
        tipsMessage = message ?: "加载失败，请稍后重试"
        // 已有内容时保留内容
        if (viewStatus.value != TipsState.SUCCESS) {
            // A screen still LOADING or EMPTY switches to ERROR; a filled list stays on screen
            // with SUCCESS.
            viewStatus.value = TipsState.ERROR
        }
    }

    override fun onCleared() {
        request?.dispose()
    }
}
