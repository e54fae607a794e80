/*
 * Renders a pull-to-refresh news list in Compose around a BaseNewsListViewModel, which holds the
 * shared state: refreshing flag, tips state, items and scroll state. Content first gives the model
 * a coroutine scope tied to the composition. It then nests the refreshable list body inside a tips
 * wrapper. Finally it attaches scroll, load-more, refresh, status and lifecycle handlers, which
 * all receive that same model.
 */
package cn.com.elrotor.composebase.newslist.basenewslist

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.mvvm.composablemodel.ComposableStatus
import cn.com.elrotor.composebase.newslist.basenewslist.composables.LoadMoreListHandler
import cn.com.elrotor.composebase.newslist.basenewslist.composables.ScrollListenerHandler
import cn.com.elrotor.composebase.swiperefreshlayout.SwipeRefreshLayout
import cn.com.elrotor.composebase.tips.TipsComposable

class NewsListComposableContent(
    private val model: BaseNewsListViewModel,
    private val enableRefresh: Boolean,
    private val params: NewsListParams?,
    private val tipsContent: @Composable (() -> Unit),
    private val indicatorOffset: Float,
    private val composableStatus: State<ComposableStatus>,
    private val refreshHeader: @Composable (() -> Unit),
    private val gridState: LazyGridState,
    private val listState: LazyListState,
    private val itemContent: @Composable (BaseComposableModel, @Composable ((BaseComposableModel) -> Unit)) -> Unit
) {
    @Composable
    fun Content(
    ) {
        // 新版列表一定用 rememberCoroutineScope 来创建协程 scope
        val coroutineScope = rememberCoroutineScope()
        // This runs on every recomposition, but the scope stays the same while Content is composed
        // and is cancelled when it leaves, so work launched on it stops with the screen.
        model.coroutineScope = coroutineScope
        val items = model.composableModels
        val tipsState = model.tipsState
        // When params is null, showTip falls back to false; the list, handlers and effects all
        // live in this composable's trailing content.
        TipsComposable(
            tipsState = tipsState,
            onRefresh = TipsRefreshAction(model),
            onRetry = TipsRetryAction(model),
            enableRefresh = enableRefresh,
            showTip = params?.showTips ?: false,
            customView = tipsContent
        ) {
                // The trigger distance and the body both use indicatorOffset; refreshing is the
                // value of model.isRefreshing read during this recomposition.
                SwipeRefreshLayout(
                    refreshTriggerDistance = indicatorOffset,
                    refreshing = model.isRefreshing,
                    onRefresh = SwipeRefreshAction(model),
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(),
                    onDrag = SwipeDragAction(model),
                    header = RefreshHeaderContent(refreshHeader),
                    content = NewsListBodyContent(
                        composableStatus = composableStatus,
                        params = params,
                        model = model,
                        gridState = gridState,
                        indicatorOffset = indicatorOffset,
                        listState = listState,
                        items = items,
                        itemContent = itemContent
                    )
                )
                ScrollListenerHandler(
                    scrollState = model.scrollState,
                    callback = ScrollListener(model)
                )
                // It watches the same model.scrollState as the scroll handler and also gets
                // params, which may be null.
                LoadMoreListHandler(
                    scrollState = model.scrollState,
                    callback = LoadMoreListener(model, params)
                )
                val isRefreshing = model.isRefreshing
                // Keyed on isRefreshing, so the effect restarts whenever the flag flips, for
                // example from true to false when a refresh ends.
                LaunchedEffect(isRefreshing, RefreshEffect(model, params))
                // Reading composableStatus.value here subscribes this composition to it and
                // restarts the effect for each new status.
                LaunchedEffect(composableStatus.value, StateEffect(params, composableStatus, model))
                // 跟随当前 LifecycleOwner 的生命周期
                val lifecycleOwner = LocalLifecycleOwner.current
                // Keyed on the owner: a new LocalLifecycleOwner disposes the old effect before one
                // is installed for it, and leaving the composition disposes it too.
                DisposableEffect(lifecycleOwner, LifecycleObserverEffect(lifecycleOwner, model))
        }
    }
}
