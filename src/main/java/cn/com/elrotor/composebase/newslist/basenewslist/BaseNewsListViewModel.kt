/*
 * Drives a Compose news list from a view model by holding the list's scroll state, which is either
 * a LazyListState or a LazyGridState, and pushing lifecycle, scroll and visibility flags into
 * every item model in the inherited list. onResume registers the model on RxBus and sets
 * ON_RESUMED, which both subscribed handlers require before they act. onPause unregisters it and
 * resets every item's flags. During scrolling, onListScrolled posts a ListScrollEvent, recomputes
 * item status through updateDataListItemStatus and reports news views once per id. It then calls
 * onScrollIdle when scrolling stops. scrollState and coroutineScope must be assigned before
 * scrollToItem or onListScrolled run, since both dereference them with !!.
 */
package cn.com.elrotor.composebase.newslist.basenewslist

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Pair

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.mvvm.composablemodel.ComposableStatus
import cn.com.elrotor.composebase.mvvm.composablemodel.ListScrollStatus
import cn.com.elrotor.composebase.mvvm.composablemodel.MvvmBaseComposableModel
import cn.com.elrotor.composebase.newslist.basenewslist.events.receive.MainActivityBottomItemNewsButtonRefreshEvent
import cn.com.elrotor.composebase.newslist.basenewslist.events.receive.RemoveRecyclerviewItemEvent
import cn.com.elrotor.composebase.newslist.basenewslist.events.send.ListScrollEvent
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.rxbus.Subscribe

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Subclasses must implement onScrollIdle, which onListScrolled calls each time it sees the list
 * not scrolling.
 */
public abstract class BaseNewsListViewModel(savedStateHandle: SavedStateHandle?) :
    MvvmBaseComposableModel<BaseComposableModel>(savedStateHandle) {
    /**
     * 关联的列表滚动状态
     */
    var scrollState: ScrollableState? = null
        public set

    /**
     * Returns 0 when scrollState is null or is a ScrollableState other than the two lazy types.
     */
    fun getFirstVisibleItemIndex(): Int {
        return when (scrollState) {
            is LazyGridState -> (scrollState as LazyGridState).firstVisibleItemIndex
            is LazyListState -> (scrollState as LazyListState).firstVisibleItemIndex
            else -> 0
        }
    }

    var coroutineScope: CoroutineScope? = null


    /**
     * Defaults to refreshIntervalMillis, which is 3600 * 1000 = 3,600,000 ms.
     */
    open fun getDefaultRefreshInterval(): Int = refreshIntervalMillis
    open fun getHeaderCount() = 0

    /**
     * Builds a new list from the indices currently laid out on screen; the list is empty when
     * scrollState is null or of another type.
     */
    fun getVisibleItemIndices(): MutableList<Int> {
        val list = mutableListOf<Int>()
        when (scrollState) {
            is LazyGridState -> (scrollState as LazyGridState)?.let { lazyGridState ->
                lazyGridState.layoutInfo.visibleItemsInfo.forEach {
                    list.add(it.index)
                }
            }

            is LazyListState -> (scrollState as LazyListState)?.let { lazyListState ->
                lazyListState.layoutInfo.visibleItemsInfo.forEach {
                    list.add(it.index)
                }
            }

            else -> {

            }
        }

        return list
    }

    open var newsListParams: NewsListParams? = null

    /**
     * Each item's own composableStatus is copied from this value in updateDataListItemStatus.
     */
    val composableStatus: MutableState<ComposableStatus> = mutableStateOf(ComposableStatus.ON_CREATE)

    /**
     * 记录已上报过浏览统计的新闻id
     */
    private val uploadedNewsIds = ArrayList<String>()

    /**
     * 1小时
     */
    val refreshIntervalMillis = 3600 * 1000

    /**
     * Restores the list parameters saved under the "NewsListFragmentParams" key when a
     * SavedStateHandle is supplied.
     */
    init {
        savedStateHandle?.run {
            newsListParams = get<NewsListParams>("NewsListFragmentParams")
        }
    }

    @Subscribe
    public open fun onBottomItemNewsButtonRefresh(event: MainActivityBottomItemNewsButtonRefreshEvent?) {
        if (composableStatus.value == ComposableStatus.ON_RESUMED) {
            // Scrolls back to the top before refreshing; scrollToItem throws if coroutineScope was
            // never set.
            scrollToItem(0)
            refresh()
        }
    }

    @Subscribe
    public open fun onRemoveRecyclerviewItem(event: RemoveRecyclerviewItemEvent) {
        if (composableStatus.value == ComposableStatus.ON_RESUMED) {
            removeBaseViewModel(event.viewModel)
        }
    }

    public open fun isRefreshable(): Boolean {
        return true
    }

    fun isAutoScrollEnabled(): Boolean {
        return true
    }

    /**
     * The visible range here uses item indices, not pixels: with firstVisibleItemIndex 4 and 3
     * visible items, the end is 7. The inclusive comparison below then marks indices 4 through 7
     * as visible.
     */
    override fun updateDataListItemStatus() {
        val viewportStartOffset: Int
        val viewportEndOffset: Int

        when (scrollState) {
            is LazyGridState -> {
                val l = scrollState as LazyGridState
                viewportStartOffset = l.firstVisibleItemIndex
                viewportEndOffset =
                    viewportStartOffset + l.layoutInfo.visibleItemsInfo.size
                l.updateGridItemLayout()
            }

            is LazyListState -> {
                val l = scrollState as LazyListState
                viewportStartOffset = l.firstVisibleItemIndex
                viewportEndOffset =
                    viewportStartOffset + l.layoutInfo.visibleItemsInfo.size


                // Maps a layout index to its item model, or null when the index lies past the end
                // of list, so header or footer slots are skipped.
                l.updateMaxVisibleItemFlags { index ->
                    if (index < list.size) list[index] else null
                }
            }

            else -> {
                // Returns without touching the items when there is no lazy state, so they keep
                // their previous flags.
                return
            }
        }

        scrollState?.let { s ->
            list.forEach { item ->
                // 直接更新Composable区块的状态
                item.composableStatus.value = composableStatus.value
                item.isListScrollInProgress.value =
                    if (s.isScrollInProgress) ListScrollStatus.SCROLLING else ListScrollStatus.STOPPED
                item.isVisible.value =
                    viewportStartOffset <= list.indexOf(item) && list.indexOf(item) <= viewportEndOffset
            }
        }
    }

    /**
     * Launches the scroll in coroutineScope because scrollToItem on the lazy states is a suspend
     * call; other state types do nothing.
     */
    fun scrollToItem(index: Int) {
        coroutineScope!!.launch {
            when (scrollState) {
                is LazyGridState -> {
                    (scrollState as LazyGridState).scrollToItem(index)
                }

                is LazyListState -> {
                    (scrollState as LazyListState).scrollToItem(index)
                }
            }
        }
    }

    public fun clearScrollState() {
        scrollState = null
    }

    /**
     * Unregisters from RxBus first so no refresh or remove events reach a paused list, then marks
     * every item hidden with a zero visible ratio.
     */
    public fun onPause() {
        newsListParams
        RxBus.getDefault().unregister(this)
        composableStatus.value = ComposableStatus.ON_PAUSED
        list.forEach { item ->
            // 直接更新Composable区块的状态
            item.composableStatus.value = ComposableStatus.ON_PAUSED
            item.isVisible.value = false
            item.isFirstMaxVisibleItemOfThisType.value = false
            item.visibleRatio.value = 0f
        }
    }

    /**
     * The order matters: the ON_RESUMED status must be set before updateDataListItemStatus so the
     * items copy it. Setting ENTERED last overrides the SCROLLING or STOPPED value that the update
     * just wrote.
     */
    public open fun onResume() {
        newsListParams
        ComposeBaseApplication.instance!!.onPageResume()
        RxBus.getDefault().register(this)
        composableStatus.value = ComposableStatus.ON_RESUMED
        updateDataListItemStatus()
        list.forEach { item ->
            // 直接更新Composable区块的状态
            item.isListScrollInProgress.value = ListScrollStatus.ENTERED
        }
    }

    /**
     * Throws if scrollState is null. View reports are sent only while a scroll is in progress, so
     * items the list merely passes through are also counted.
     */
    fun onListScrolled(itemIndex: Int, offset: Int) {
        if (list != null && list!!.size > 0) {
            // 不断上报除了当前可见的数据，还有经过的数据
            scrollState!!.let {
                if (it.isScrollInProgress) {
                    getVisibleItemIndices().forEach { index ->
                        uploadNewsIdsToStatistics(index)
                    }
                }
            }
        }
        RxBus.getDefault().post(ListScrollEvent(scrollState!!.isScrollInProgress))
        updateDataListItemStatus()

        // While scrolling, this clears the first-max flags that updateDataListItemStatus has just
        // set for a LazyListState, so no item is treated as the leader of its type during motion.
        if (scrollState!!.isScrollInProgress) {
            list.forEach { item ->
                item.isFirstMaxVisibleItemOfThisType.value = false
            }
        }
        // This check runs on every scroll callback, so onScrollIdle may be called repeatedly while
        // the list stays still.
        if (!scrollState!!.isScrollInProgress) {
            onScrollIdle()
        }
        list.forEach { item ->
            // 直接更新Composable区块的状态
            item.isListScrollInProgress.value =
                if (scrollState!!.isScrollInProgress) ListScrollStatus.SCROLLING else ListScrollStatus.STOPPED
        }
    }

    abstract fun onScrollIdle()

    @SuppressLint("CheckResult")
    open fun uploadNewsIdsToStatistics(position: Int) {
        val itemPosition = position
        if (itemPosition < list!!.size) {
            val baseRouterNewsTitle = list!![itemPosition].baseRouterNewsTitle
            val newsId = list!![itemPosition].baseRouterId
            val classId = list!![itemPosition].baseRouterClassId

            // 一条新闻只上报一次新闻浏览数据
            if (!TextUtils.isEmpty(newsId) && !uploadedNewsIds!!.contains(newsId)) {
                uploadedNewsIds!!.add(newsId)
                // observeOn(Schedulers.io()) moves trackEvent off the calling thread; any
                // exception inside is swallowed.
                Observable.just(newsId)
                    .observeOn(Schedulers.io())
                    .subscribe { newsIds: String? ->
                        // 包含“;”的id视为集合，否则视为单个id处理
                        try {
                            // An id containing ";" is split and each part except "-1" is tracked
                            // separately, so "12;-1;15" gives two events, for 12 and 15, sharing
                            // one class_id and title.
                            if (null != newsIds && newsIds!!.contains(";")) {
                                val ids = newsIds.split(";").toTypedArray()
                                for (id in ids) {
                                    if (!"-1".equals(id, ignoreCase = true)) {
                                        ComposeBaseApplication.instance!!.trackEvent(
                                            "news_view",
                                            Pair("class_id", classId),
                                            Pair("news_id", id),
                                            Pair("title", baseRouterNewsTitle)
                                        )
                                    }
                                }
                            } else {
                                ComposeBaseApplication.instance!!.trackEvent(
                                    "news_view",
                                    Pair("class_id", classId),
                                    Pair("news_id", newsId),
                                    Pair("title", baseRouterNewsTitle)
                                )
                            }
                        } catch (e: Exception) {
                        }
                    }
            }
        }
    }
}

/**
 * The returned factory accepts any requested class that VM is assignable to and calls creator for
 * it; any other class throws IllegalArgumentException.
 */
inline fun <reified VM : ViewModel> viewModelFactory(crossinline creator: () -> VM) =
    object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (!modelClass.isAssignableFrom(VM::class.java)) {
                throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
            }
            return creator() as T
        }
    }


/**
 * For each model class name among the visible items, this flags the item with the largest visible
 * ratio. Ties keep the earlier index because the comparison is strict.
 */
fun LazyListState.updateMaxVisibleItemFlags(getIndexType: (Int) -> BaseComposableModel?) {
    val firstVisibleIndexByType = HashMap<String, BaseComposableModel>()
    //重置-所有项目的Flag
    layoutInfo.visibleItemsInfo.forEach {
        getIndexType(it.index)?.let {
            it.isFirstMaxVisibleItemOfThisType.value = false
        }
    }
    // 查找每个Model及其子类在屏幕可显示Model的高占比项目中第一个。
    layoutInfo.visibleItemsInfo.forEach { item ->
        // 计算Item可见比例
        val itemOffsetY = item.offset
        val itemHeight = item.size
        val itemBottom = itemOffsetY + itemHeight
        val viewportStartOffset = layoutInfo.viewportStartOffset
        val viewportEndOffset = layoutInfo.viewportEndOffset

        // Clamps the item to the viewport: an item at offset -50 with height 200 in a 0..800
        // viewport gives top 0, bottom 150 and ratio 0.75.
        val visibleTop = maxOf(itemOffsetY, viewportStartOffset)
        val visibleBottom = minOf(itemBottom, viewportEndOffset)
        val visibleHeight = visibleBottom - visibleTop
        val calculatedVisibleRatio = visibleHeight.toFloat() / itemHeight

        getIndexType(item.index)?.let {
            val modelTypeName = it.javaClass.name
            val isCurrentFirst = firstVisibleIndexByType[modelTypeName]
            // The comparison reads the stored visibleRatio of the current leader. visibleRatio is
            // written only when an item becomes its type's leader, so other items keep their
            // previous ratio.
            if (isCurrentFirst == null || isCurrentFirst.visibleRatio.value < calculatedVisibleRatio) {
                firstVisibleIndexByType[modelTypeName] = getIndexType(item.index)!!
                getIndexType(item.index)!!.visibleRatio.value = calculatedVisibleRatio
            }
        }
    }
    // Only one item per class name ends with the flag true, because all visible items were reset
    // to false first.
    firstVisibleIndexByType.values.forEach {
        it.isFirstMaxVisibleItemOfThisType.value = true
    }

}

fun LazyGridState.updateGridItemLayout() {
    layoutInfo.visibleItemsInfo.forEach { item ->
        val itemOffsetTop = item.offset.y
        val itemOffsetY = item.offset.y
        val itemHeight = item.size.height
        val itemBottom = itemOffsetY + itemHeight
        val viewportStartOffset = layoutInfo.viewportStartOffset
        val viewportEndOffset = layoutInfo.viewportEndOffset
    }

}
