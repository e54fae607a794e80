/*
 * Loads one daily broadcast series, chosen by the type passed in, page by page from
 * audio/dailyList into dataList for a lazy grid. init loads page 1, refresh reloads and replaces
 * the list, and loadNextPage appends the next page when the last reply had has_more. Each new
 * request disposes the previous one, and both the success and error callbacks clear the refreshing
 * and loadingNextPage flags.
 */
package cn.com.elrotor.mobile.xhnnews.aibroadcast.morning

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.composebase.tips.TipsState
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi
import cn.com.elrotor.mobile.xhnnews.aibroadcast.hot24hour.BroadcastItem
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * AI 播报-早安湖南（type 1）、晚安湖南（type 2）：每天一期，新的在前，分页加载
 */
class GoodMorningBroadcastComposableModel(private val type: Int) : ViewModel() {

    private interface Service {
        @GET("audio/dailyList")
        fun getDailyList(@QueryMap params: Map<String, String>): Observable<DailyResponse>
    }

    class DailyPage(val list: List<BroadcastItem>?, val has_more: Boolean)

    class DailyResponse : VocBaseResponse() {
        var data: DailyPage? = null
    }

    val tipsState = mutableStateOf(TipsState.LOADING)

    var tipsMessage = ""

    var lazyGridState: LazyGridState? = null

    val dataList = mutableStateListOf<BaseComposableModel>()

    private val refreshing = mutableStateOf(false)

    private val loadingNextPage = mutableStateOf(false)

    /**
     * Advances only after a successful reply, so a failed next page is requested again with the
     * same number.
     */
    private var page = 1

    private var hasMore = false

    private var request: Disposable? = null

    init {
        load(1)
    }

    fun isRefreshing() = refreshing.value

    fun isLoadingNextPage() = loadingNextPage.value

    fun refresh() {
        refreshing.value = true
        load(1)
    }

    fun loadNextPage() {
        // Needs a true has_more from the last success and no refresh or next page already in
        // flight.
        if (hasMore && !loadingNextPage.value && !refreshing.value) {
            loadingNextPage.value = true
            load(page + 1)
        }
    }

    private fun load(page: Int) {
        request?.dispose()
        val params = ApixhncloudApi.getCommonParams()
        // type goes with every page, so each page of this model comes from the same series.
        params["type"] = type.toString()
        params["page"] = page.toString()
        request = ApixhncloudApi.getService(Service::class.java).getDailyList(params)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                refreshing.value = false
                loadingNextPage.value = false
                val data = response.data
                // A stateCode other than 1 or missing data is handled as an error; the server's
                // message, if any, becomes tipsMessage.
                if (response.stateCode != 1 || data == null) {
                    onError(response.message)
                    return@subscribe
                }
                this.page = page
                hasMore = data.has_more
                // Page 1 replaces the grid contents; later pages are appended in reply order.
                if (page == 1) dataList.clear()
                data.list?.forEach { dataList.add(it.toViewModel()) }
                tipsMessage = if (dataList.isEmpty()) "暂无播报" else ""
                // An empty result gives EMPTY and otherwise SUCCESS; page 1 with zero items shows
                // the empty tip.
                tipsState.value = if (dataList.isEmpty()) TipsState.EMPTY else TipsState.SUCCESS
            }, {
                refreshing.value = false
                loadingNextPage.value = false
                onError(null)
            })
    }

    private fun onError(message: String?) {
        tipsMessage = message ?: "加载失败，请稍后重试"
        // 已有内容时保留内容
        if (tipsState.value != TipsState.SUCCESS) {
            // Only a screen without content shows the error state; a failed refresh over a filled
            // grid keeps its items and SUCCESS.
            tipsState.value = TipsState.ERROR
        }
    }

    override fun onCleared() {
        request?.dispose()
    }
}
