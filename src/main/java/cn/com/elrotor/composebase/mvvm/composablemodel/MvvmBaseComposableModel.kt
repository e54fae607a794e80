/*
 * Drives a paged list inside a ViewModel. refresh and loadNextPage launch the subclass's load on
 * viewModelScope, and load must end by calling onPageLoaded or onPageFailed, which update the
 * list, the paging flags and the tips state. Only one job is tracked at a time, so refresh cancels
 * whatever loadJob holds, including a next-page load. If load returns without calling either
 * callback, isRefreshing or isLoadingMore stays true and loadNextPage keeps returning early.
 */
package cn.com.elrotor.composebase.mvvm.composablemodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.com.elrotor.composebase.tips.TipsState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 分页列表的 ViewModel 基类：子类在 load(page) 里请求第 page 页（从 1 开始），
 * 结果通过 onPageLoaded / onPageFailed 交回，列表数据放在 list 中。
 */
abstract class MvvmBaseComposableModel<T : BaseComposableModel>(savedStateHandle: SavedStateHandle?) : ViewModel() {

    /** 列表数据 */
    val list: SnapshotStateList<T> = mutableStateListOf()

    /** 是否正在下拉刷新 */
    var isRefreshing by mutableStateOf(false)

    /** 是否正在加载下一页 */
    var isLoadingMore by mutableStateOf(false)

    /** 还有没有下一页 */
    var hasMore by mutableStateOf(false)

    /** 整页的提示状态：加载中、空、出错或正常 */
    val tipsState: MutableState<TipsState> = mutableStateOf(TipsState.LOADING)

    /** 出错时的提示文字 */
    var tipsMessage by mutableStateOf("")

    /** 上次刷新成功的时间，0 表示还没有刷新过 */
    var lastRefreshTime = 0L

    /** 列表标题 */
    open val listTitle: String = ""

    /** 已加载的页码 */
    protected var pageNumber = 0

    private var loadJob: Job? = null

    /** 请求第 page 页 */
    protected abstract suspend fun load(page: Int)

    /** 刷新列表状态（可见、滚动等） */
    abstract fun updateDataListItemStatus()

    /** 重新加载第一页 */
    open fun refresh() {
        loadJob?.cancel()
        isRefreshing = true
        isLoadingMore = false
        loadJob = viewModelScope.launch { safeLoad(1) }
    }

    /** 加载下一页，正在加载或没有下一页时不做任何事 */
    open fun loadNextPage() {
        // No load is launched during a refresh, during another page load, or after the last page.
        if (isRefreshing || isLoadingMore || !hasMore) return
        isLoadingMore = true
        loadJob = viewModelScope.launch { safeLoad(pageNumber + 1) }
    }

    /**
     * CancellationException is rethrown so that a cancelled job is not reported as a failure. Any
     * other exception goes to onPageFailed with its message.
     */
    private suspend fun safeLoad(page: Int) {
        try {
            load(page)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            onPageFailed(e.message)
        }
    }

    /** 第 page 页的数据到达：第一页替换列表，其后追加 */
    protected open fun onPageLoaded(page: Int, items: List<T>, hasNextPage: Boolean) {
        // Page 1 with 20 items and hasNextPage true leaves 20 items, pageNumber 1 and hasMore
        // true. Page 2 with 15 more then gives 35 items and pageNumber 2.
        if (page <= 1) {
            list.clear()
            lastRefreshTime = System.currentTimeMillis()
        }
        list.addAll(items)
        pageNumber = page
        hasMore = hasNextPage
        isRefreshing = false
        isLoadingMore = false
        // The tips state reflects the whole list, so an empty later page still shows SUCCESS when
        // earlier items exist.
        tipsState.value = if (list.isEmpty()) TipsState.EMPTY else TipsState.SUCCESS
        updateDataListItemStatus()
    }

    /** 请求失败：已有数据时保留列表，否则显示出错 */
    protected open fun onPageFailed(message: String?) {
        tipsMessage = message ?: ""
        isRefreshing = false
        isLoadingMore = false
        if (list.isEmpty()) {
            tipsState.value = TipsState.ERROR
        }
    }

    /** 是否需要刷新：还没有成功加载过 */
    fun shouldRefresh(): Boolean = lastRefreshTime == 0L && !isRefreshing

    fun isLoadMoreEnabled(): Boolean = true

    fun hasMoreData(): Boolean = hasMore

    /** 从列表中移除一项 */
    open fun removeBaseViewModel(model: BaseComposableModel) {
        // Matches the item by equals. Removing the last item switches the page to EMPTY.
        list.remove(model)
        if (list.isEmpty()) {
            tipsState.value = TipsState.EMPTY
        }
    }
}
