/*
 * Provides the entry point for a news list screen and a frame-rate overlay. On each composition,
 * NewsListComposable checks whether the list is stale and the screen is resumed, and if so
 * schedules a delayed view model refresh. It then renders NewsListContent inside a light AppTheme,
 * passing every parameter through. FpsMonitor works on its own, counting frames and recomputing
 * frames per second every fifth frame.
 */
package cn.com.elrotor.composebase.newslist.basenewslist

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.mvvm.composablemodel.ComposableStatus
import cn.com.elrotor.composebase.theme.AppTheme
import kotlinx.coroutines.delay

/**
 * 列表的入口可组合函数
 * @param padding Dp 传递给列表容器的间距
 * @param viewModel BaseNewsListViewModel<M> 列表的视图模型类
 * @param params NewsListParams? 与列表相关的配置
 * @param isVisible State<ComposableStatus>
 * @param lazyListState LazyListState 滚动状态
 * @param lazyGridState LazyGridState 滚动状态
 * @param pullRefreshEnabled Boolean 是否开启下拉刷新
 * @param refreshHeader (@Composable () -> Unit)? 下拉刷新Header
 * @param listHeader (@Composable () -> Unit)? 列表组件的Header
 */
@SuppressLint("SuspiciousIndentation")
@Composable
fun NewsListComposable(
    padding: Dp = 0.dp,
    viewModel: BaseNewsListViewModel,
    params: NewsListParams? = null,
    isVisible: State<ComposableStatus>,
    lazyListState: LazyListState = rememberLazyListState(),
    lazyGridState: LazyGridState = rememberLazyGridState(),
    pullRefreshEnabled:Boolean = true,
    refreshHeader: (@Composable () -> Unit)? = null,
    listHeader: @Composable (() -> Unit)? = null,
    lazyColumnItemWrapper: @Composable BaseComposableModel.(
        content: @Composable ( BaseComposableModel
    ) -> Unit) -> Unit,
) {

    // Auto-refresh needs three things: an earlier refresh (lastRefreshTime above zero), more
    // milliseconds since that refresh than the default interval, and a resumed screen. For
    // example, an interval of 60000 with the last refresh 90000 ms ago qualifies.
    if (viewModel.lastRefreshTime > 0 &&
        System.currentTimeMillis() - viewModel.lastRefreshTime > viewModel.getDefaultRefreshInterval() && isVisible.value== ComposableStatus.ON_RESUMED) {
        // The constant key starts the effect once while this branch stays in composition. If the
        // branch leaves composition within the 500 ms delay, the coroutine is cancelled and no
        // refresh runs.
        LaunchedEffect(true) {
            // 延迟后刷新列表
            delay(500)
            viewModel.refresh()
        }
    }
    AppTheme(darkTheme = false) {
        // 显示List的容器
        NewsListContent(
            viewModel,
            pullRefreshEnabled,
            params,
            listHeader,
            padding,
            isVisible,
            refreshHeader,
            lazyGridState,
            lazyListState,
            lazyColumnItemWrapper
        )
    }
}

/***
 * 页面帧率显示
 */
@Composable
fun FpsMonitor(modifier: Modifier) {
    // Frames counted since the last FPS update; reset to zero every fifth frame.
    var frameCount by remember {
        mutableStateOf(0)
    }
    var fps by remember {
        mutableStateOf(0)
    }
    var lastFrameNanos by remember {
        mutableStateOf(0L)
    }

    VocText(
        "Fps: ${fps}", modifier.size(60.dp),
        color = Color.Red,
        style = MaterialTheme.typography.bodyMedium
    )

    LaunchedEffect(Unit) {
        while (true) {
            // withFrameNanos suspends until the next frame and passes its timestamp, so the loop
            // runs once per frame until the effect is cancelled.
            withFrameNanos {
                frameCount++
                if (frameCount == 5) {
                    val elapsedTime = it - lastFrameNanos
                    // Example: five frames spanning 83,333,333 ns give 5,000,000,000 / 83,333,333
                    // = 60 fps.
                    fps = (5 * 1_000_000_000L / (elapsedTime)).toInt() // 计算每秒帧数
                    lastFrameNanos = it
                    frameCount = 0
                    fps.toString()
                }
            }
        }
    }
}
