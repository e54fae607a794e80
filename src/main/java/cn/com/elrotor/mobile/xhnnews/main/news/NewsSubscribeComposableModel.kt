/*
 * Keeps the list of subscribed channels that drives the news pager, along with flags for the
 * subscribe tip, the load error and a pending scroll target. On creation it registers on the event
 * bus and runs refresh, which shows the locally stored channels and lets DingyueListModel sync
 * them with the server. A successful sync or a subscription change event rereads the stored
 * channels. Every update goes through setColumns, which rewrites the list only when ids or titles
 * differ, so the pager is not rebuilt needlessly. The bus registration and the sync are released
 * in onCleared.
 */
package cn.com.elrotor.mobile.xhnnews.main.news

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.newslist.basenewslist.NewsListParams
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.rxbus.Subscribe
import cn.com.elrotor.mobile.base.model.NoRefreshCallbackInterface
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.db.tables.Dingyue_list
import cn.com.elrotor.mobile.common.rxbusevent.DingyueChangeEvent
import cn.com.elrotor.mobile.common.rxbusevent.JumpColumnEvent
import cn.com.elrotor.mobile.common.rxbusevent.ShowNewColumnEvent
import cn.com.elrotor.mobile.network.beans.BaseBean
import cn.com.elrotor.mobile.xhnnews.dingyue.DingyueListModel

/**
 * 资讯页的频道：先显示本地保存的已订阅频道，再与服务端同步（DingyueListModel），
 * 同步后频道有变化时按本地保存的顺序重建。
 */
class NewsSubscribeComposableModel : ViewModel() {

    /** 已订阅的频道，每个对应一页列表 */
    val newsList: SnapshotStateList<NewsListParams> = mutableStateListOf()

    /** 有新频道时显示订阅提示 */
    val tipsVisible: MutableState<Boolean> = mutableStateOf(false)

    /** 打开时的页，翻页后记住当前页 */
    var initialPage = 0

    /** 同步失败且本地没有频道 */
    val hasError: MutableState<Boolean> = mutableStateOf(false)

    /** 要滚动到的频道 id（跳转栏目、订阅后定位），处理后置空 */
    val scrollToClassId: MutableState<String?> = mutableStateOf(null)

    /**
     * Owns the sync request; it is cancelled in onCleared.
     */
    private val dingyueListModel = DingyueListModel()

    private val callback = object : NoRefreshCallbackInterface<BaseBean> {
        override fun onSuccess(data: BaseBean) {
            // Rereads the stored channels after the sync instead of using the response body.
            setColumns(DingyueListModel.getSubscribedColumns(ComposeBaseApplication.appContext))
        }

        override fun onNoRefresh() {
        }

        override fun onFailure(cacheAndError: BaseBean) {
            // The error page appears only when there is nothing to show; if channels are already
            // listed, a toast is enough.
            if (newsList.isEmpty()) {
                hasError.value = true
            }
            MyToast.show(cacheAndError.message)
        }

        override fun onFinish() {
        }
    }

    init {
        RxBus.getDefault().register(this)
        refresh()
    }

    /** 显示本地频道并与服务端同步 */
    fun refresh() {
        hasError.value = false
        // The returned local list is shown right away, and the sync outcome arrives through
        // callback.
        setColumns(dingyueListModel.refreshColumns(ComposeBaseApplication.appContext, callback))
    }

    /** 频道列表不为空且有变化时替换 */
    private fun setColumns(columns: List<Dingyue_list>) {
        // An empty list never clears the current channels, so an empty read keeps what is on
        // screen.
        if (columns.isEmpty()) return
        val params = columns.map { toNewsListParams(it) }
        // Compares position by position: with the same ids but two channels swapped, changed is
        // true and the list is replaced in the new order.
        val changed = params.size != newsList.size ||
                params.indices.any { params[it].columnId != newsList[it].columnId || params[it].title != newsList[it].title }
        if (changed) {
            newsList.clear()
            newsList.addAll(params)
        }
        hasError.value = false
    }

    private fun toNewsListParams(column: Dingyue_list): NewsListParams = NewsListParams().apply {
        title = column.title
        columnId = column.classid.toString()
        sourceType = columnId
        listId = column.class_type ?: ""
        type = column.class_type
        // 网页频道的地址放在 channelName 中
        channelName = if ("url".equals(column.class_type, true)) column.url else column.title
        tabImageUrl = column.image
    }

    @Subscribe
    fun onShowNewColumn(event: ShowNewColumnEvent) {
        tipsVisible.value = true
    }

    @Subscribe
    fun onDingyueChange(event: DingyueChangeEvent) {
        setColumns(DingyueListModel.getSubscribedColumns(ComposeBaseApplication.appContext))
        if (event.isRefresh) {
            // Only changes that ask for a refresh move the pager to the changed channel.
            scrollToClassId.value = event.classId.toString()
        }
    }

    @Subscribe
    fun onJumpColumn(event: JumpColumnEvent) {
        scrollToClassId.value = event.columnId.toString()
    }

    override fun onCleared() {
        RxBus.getDefault().unregister(this)
        dingyueListModel.cancel()
    }
}
