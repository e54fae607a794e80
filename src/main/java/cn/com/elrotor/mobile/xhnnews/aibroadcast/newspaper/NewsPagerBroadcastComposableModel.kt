/*
 * Loads one day's newspaper broadcasts from audio/newspaper and lays them out as a date row
 * followed by one expandable entry per page. The requested day lives in date; onDateSelected
 * stores it and reloads through refresh, and each load disposes the previous request. A successful
 * reply always replaces the whole list, while a failure keeps an existing list and only shows a
 * toast.
 */
package cn.com.elrotor.mobile.xhnnews.aibroadcast.newspaper

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.composebase.tips.TipsState
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.speech.AiBroadcastViewModel
import cn.com.elrotor.mobile.common.utils.DateUtil
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi
import cn.com.elrotor.mobile.xhnnews.aibroadcast.hot24hour.BroadcastItem
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.http.GET
import retrofit2.http.QueryMap

/** 听报纸的日期行，点击选日期 */
class NewsPaperDateBroadcastItemViewModel(val title: String) : BaseComposableModel()

/** 报纸的一个版面：版面名、日期和它的播报，可展开收起 */
class NewsPaperBroadcastItemViewModel(
    val list: List<AiBroadcastViewModel>,
    val title: String,
    val date: String,
    val expanded: MutableState<Boolean> = mutableStateOf(true)
) : BaseComposableModel()

/**
 * AI 播报-听报纸：某一天（默认当天）报纸各版面的播报
 */
class NewsPagerBroadcastComposableModel : ViewModel() {

    private interface Service {
        @GET("audio/newspaper")
        fun getNewspaper(@QueryMap params: Map<String, String>): Observable<NewspaperResponse>
    }

    class NewspaperPage(val title: String?, val items: List<BroadcastItem>?)

    class Newspaper(val date: String?, val timestamp: Long, val pages: List<NewspaperPage>?)

    class NewspaperResponse : VocBaseResponse() {
        var data: Newspaper? = null
    }

    val status = mutableStateOf(TipsState.LOADING)

    var errorMessage = ""

    /**
     * Compose state, so a refresh indicator bound to it updates; refresh sets it and either
     * callback clears it.
     */
    var isRefreshing by mutableStateOf(false)

    var listState: LazyListState? = null

    val list = mutableStateListOf<BaseComposableModel>()

    /** 当前的日期（yyyy-MM-dd），空为当天 */
    private var date = ""

    private var request: Disposable? = null

    init {
        load()
    }

    fun refresh() {
        isRefreshing = true
        load()
    }

    fun onDateSelected(date: String) {
        // Stored before loading and kept even if the load fails, so a later refresh asks for the
        // same day again.
        this.date = date
        refresh()
    }

    private fun load() {
        request?.dispose()
        val params = ApixhncloudApi.getCommonParams()
        params["date"] = date
        request = ApixhncloudApi.getService(Service::class.java).getNewspaper(params)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                isRefreshing = false
                val data = response.data
                if (response.stateCode != 1 || data == null) {
                    onError(response.message)
                    return@subscribe
                }
                // Both the per-page day suffix and the header come from the reply's timestamp
                // rather than the requested date.
                val day = DateUtil.formatTime(data.timestamp, "MM月dd日")
                list.clear()
                // Header text: the full date, a space, then DateUtil's weekday text for the same
                // timestamp.
                list.add(NewsPaperDateBroadcastItemViewModel(DateUtil.formatTime(data.timestamp, "yyyy年MM月dd日") + " " + DateUtil.getWeekToXingQi(data.timestamp)))
                // Each page becomes one entry holding its items as broadcast view models; a
                // missing item list gives an empty entry, and every entry carries the same day in
                // full-width brackets.
                data.pages?.forEach { page ->
                    list.add(NewsPaperBroadcastItemViewModel(page.items?.map { it.toViewModel() } ?: emptyList(), page.title ?: "", "（$day）"))
                }
                errorMessage = ""
                // SUCCESS is set even when pages is empty, in which case only the date row is
                // shown.
                status.value = TipsState.SUCCESS
            }, {
                isRefreshing = false
                onError(null)
            })
    }

    private fun onError(message: String?) {
        errorMessage = message ?: "加载失败，请稍后重试"
        // 已有内容时保留内容（如所选日期没有报纸），只提示
        if (status.value == TipsState.SUCCESS) {
            // The message goes to a toast because the list still shows the previously loaded day.
            MyToast.show(errorMessage)
        } else {
            status.value = TipsState.ERROR
        }
    }

    override fun onCleared() {
        request?.dispose()
    }
}
