/*
 * Pages a witness channel's videos from WitnessApi into a snapshot list, with a choice of latest
 * or hottest order. refresh and changeOrder start at page 1 and loadNextPage asks for page + 1.
 * The loading and noMoreData flags stop overlapping or useless next-page calls. A response whose
 * order no longer matches the current order is dropped, and so are its flags.
 */
package cn.com.elrotor.mobile.xhnmedia.mediacompose.witness.model.list

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.tips.TipsState
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.xhnmedia.witness.api.WitnessApi
import cn.com.elrotor.mobile.xhnmedia.witness.beans.WitnessVideoListBean

/**
 * 目击者列表：按最新/最热分页加载频道的视频，下拉刷新
 */
class WitnessListViewModel(private val classId: String) : ViewModel() {

    val viewStatus = mutableStateOf(TipsState.LOADING)
    var tipsMessage = ""
    val dataList = mutableStateListOf<BaseViewModel>()
    private val latestOrder = mutableStateOf(true)
    /**
     * Exposed read-only, so the order changes only through changeOrder.
     */
    val isLatestOrder: State<Boolean> get() = latestOrder
    private val refreshing = mutableStateOf(false)
    /**
     * Last page loaded with success; 0 until the first response.
     */
    private var page = 0
    private var loading = false
    private var noMoreData = false

    init {
        refresh()
    }

    fun isRefreshing(): Boolean = refreshing.value

    fun isNoMoreData(): Boolean = noMoreData

    /** 已加载到的页码 */
    fun currentPage(): String = page.toString()

    fun refresh() {
        // An empty list shows the full-page loader, while existing content shows the
        // pull-to-refresh indicator instead.
        if (dataList.isEmpty()) viewStatus.value = TipsState.LOADING else refreshing.value = true
        load(1)
    }

    fun loadNextPage() {
        // Skipped while a request is running, after a short page, or before anything is loaded.
        if (!loading && !noMoreData && dataList.isNotEmpty()) load(page + 1)
    }

    /** 切换排序（true 最新，false 最热）后从第一页重新加载 */
    fun changeOrder(latest: Boolean) {
        // Choosing the current order again does nothing.
        if (latestOrder.value == latest) return
        latestOrder.value = latest
        // Clearing first makes refresh show the full loader for the new order.
        dataList.clear()
        refresh()
    }

    private fun load(pageNumber: Int) {
        loading = true
        // "0" asks for latest and "1" for hottest, and the value is captured so the response can
        // be checked against it.
        val order = if (latestOrder.value) "0" else "1"
        WitnessApi.getWitnessList(classId, "", pageNumber, order, BaseObserver(null, object : MvvmNetworkObserver<WitnessVideoListBean>() {
            override fun onSuccess(t: WitnessVideoListBean, isFromCache: Boolean) {
                // 排序在请求途中又切换了，丢弃这个结果
                if (order != (if (latestOrder.value) "0" else "1")) return
                val list = t.data.list ?: emptyList()
                // Page 1 replaces the list and other pages are appended.
                if (pageNumber == 1) dataList.clear()
                dataList.addAll(list)
                page = pageNumber
                // Pages hold 10 items. For example, 7 items mean the end is reached, while exactly
                // 10 allow another request that may come back empty.
                noMoreData = list.size < 10
                loading = false
                refreshing.value = false
                // EMPTY only when nothing at all is loaded after this page.
                viewStatus.value = if (dataList.isEmpty()) TipsState.EMPTY else TipsState.SUCCESS
            }

            override fun onFailure(e: ResponseThrowable) {
                loading = false
                refreshing.value = false
                tipsMessage = e.message ?: ""
                // Existing content stays on screen when a request fails, and only the message is
                // updated.
                if (dataList.isEmpty()) viewStatus.value = TipsState.ERROR
            }
        }))
    }
}
