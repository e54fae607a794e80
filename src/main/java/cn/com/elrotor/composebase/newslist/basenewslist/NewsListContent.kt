/*
 * Draws a paged news list for a BaseNewsListViewModel. The tips state chooses between a
 * placeholder page and the list, and pull-to-refresh wraps the list only when both the caller and
 * the view model allow it. Each row is drawn, inside the caller's wrapper, by the service
 * registered under its model's class name. Every composition hands the view model the current list
 * state and parameters. Side effects start the first refresh, forward resume and pause, post a bus
 * event when a refresh ends, and report each scroll position.
 */
package cn.com.elrotor.composebase.newslist.basenewslist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.mvvm.composablemodel.ComposableStatus
import cn.com.elrotor.composebase.newslist.basenewslist.events.send.NewsListRefreshedEvent
import cn.com.elrotor.composebase.newslist.composablemanager.NewsListComposableServiceManager
import cn.com.elrotor.composebase.newslist.isTopScroll
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.tips.TipsComposable

/**
 * 列表容器：提示页（加载中、空、出错）、下拉刷新、列表项（按 model 类名找到的绘制服务）和触底加载下一页。
 * 页面状态为 ON_RESUMED 时 ViewModel onResume，ON_PAUSED 时 onPause；第一次显示时刷新。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun NewsListContent(
    viewModel: BaseNewsListViewModel,
    pullRefreshEnabled: Boolean,
    params: NewsListParams?,
    listHeader: @Composable (() -> Unit)?,
    padding: Dp,
    isVisible: State<ComposableStatus>,
    refreshHeader: (@Composable () -> Unit)?,
    lazyGridState: LazyGridState,
    lazyListState: LazyListState,
    lazyColumnItemWrapper: @Composable BaseComposableModel.(
        content: @Composable (BaseComposableModel) -> Unit
    ) -> Unit,
) {
    // 协程 scope 跟随列表，ViewModel 用它滚动列表
    viewModel.coroutineScope = rememberCoroutineScope()
    viewModel.scrollState = lazyListState
    // A null params keeps the view model's earlier parameters rather than clearing them, so a
    // recomposition without params leaves the list's query as it was.
    viewModel.newsListParams = params ?: viewModel.newsListParams

    // Keyed on Unit, this runs once each time the list enters composition, and shouldRefresh alone
    // decides whether re-entering reloads.
    LaunchedEffect(Unit) {
        if (viewModel.shouldRefresh()) {
            viewModel.refresh()
        }
    }
    // 页面恢复/暂停转给 ViewModel
    LaunchedEffect(isVisible.value) {
        // The effect restarts on each status change, so every switch to resumed or paused calls
        // the view model once; any other status does nothing.
        when (isVisible.value) {
            ComposableStatus.ON_RESUMED -> viewModel.onResume()
            ComposableStatus.ON_PAUSED -> viewModel.onPause()
            else -> {}
        }
    }
    // 刷新完成后通知并回到顶部
    LaunchedEffect(viewModel.isRefreshing) {
        // Fires each time isRefreshing turns false while lastRefreshTime is positive. The time
        // check screens out the false value seen before any refresh time has been recorded.
        if (!viewModel.isRefreshing && viewModel.lastRefreshTime > 0) {
            RxBus.getDefault().post(NewsListRefreshedEvent())
        }
    }
    // 滚动时更新列表项状态、上报浏览
    LaunchedEffect(lazyListState) {
        snapshotFlow {
            // isScrollInProgress is in the tuple, so a scroll starting or stopping with no
            // movement still emits, yet only index and offset are used.
            Triple(lazyListState.isScrollInProgress, lazyListState.firstVisibleItemIndex, lazyListState.firstVisibleItemScrollOffset)
        }.collect { (_, index, offset) ->
            if (isVisible.value == ComposableStatus.ON_RESUMED) {
                // Only the resumed list writes the shared top flag, so a hidden list scrolling
                // cannot change it. Example: index 0 with offset 12 counts as not at top.
                isTopScroll.value = index == 0 && offset == 0
            }
            // Called on every emission, whether or not the list is resumed.
            viewModel.onListScrolled(index, offset)
        }
    }

    TipsComposable(viewModel.tipsState, viewModel.tipsMessage, onRetry = { viewModel.refresh() }) {
        val list: @Composable () -> Unit = {
            LazyColumn(
                Modifier.fillMaxSize(),
                state = lazyListState,
                contentPadding = PaddingValues(top = padding)
            ) {
                listHeader?.let { header -> item { header() } }
                // contentType by class name lets LazyColumn reuse compositions only between items
                // of the same model class. An item whose class has no registered service draws
                // nothing.
                items(viewModel.list, contentType = { it.javaClass.name }) { item ->
                    item.lazyColumnItemWrapper { model ->
                        NewsListComposableServiceManager.findService(model.javaClass.name)?.Content(model)
                    }
                }
                // 触底加载：此项被组合时加载下一页
                if (viewModel.isLoadMoreEnabled() && viewModel.hasMoreData() && viewModel.isRefreshable()) {
                    // The footer exists only while the view model allows loading more and reports
                    // more data, so a finished list shows no loading row.
                    item {
                        // Keyed on list size. A page loads when the footer enters composition, and
                        // when the list grows the key changes and the next page loads while the
                        // footer stays shown. A page that adds no items starts no further load
                        // until the footer leaves and re-enters composition.
                        LaunchedEffect(viewModel.list.size) {
                            viewModel.loadNextPage()
                        }
                        Box(Modifier.fillMaxWidth().padding(13.dimenDp), contentAlignment = Alignment.Center) {
                            VocText("正在加载…", color = Color(0xFF999999), fontSize = 12.dimenSp)
                        }
                    }
                }
            }
        }
        // Without pull-to-refresh the list is drawn bare, but the retry on the tips page still
        // calls refresh.
        if (pullRefreshEnabled && viewModel.isRefreshable()) {
            PullToRefreshBox(
                isRefreshing = viewModel.isRefreshing,
                onRefresh = { viewModel.refresh() },
                modifier = Modifier.fillMaxSize()
            ) {
                list()
            }
        } else {
            list()
        }
    }
}
