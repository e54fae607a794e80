/*
 * Calls onLoadMore when the last item of a grid or list becomes visible, with the same logic for
 * both state types. distinctUntilChanged passes only changes of the at-end flag, and the filter
 * keeps its rises to true. Staying at the end therefore gives one call, and leaving and returning
 * gives another.
 */
package cn.com.elrotor.composebase.newslist.basenewslist.composables

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter

/**
 * 列表滑到最后一项可见时调用 onLoadMore（每次到底只调一次）
 */
@Composable
fun LoadMoreListHandler(listState: LazyGridState, onLoadMore: () -> Unit) {
    LaunchedEffect(listState) {
        snapshotFlow {
            val info = listState.layoutInfo
            // Example: with 20 items and last visible index 19 this is true. An empty list never
            // counts as at the end.
            info.totalItemsCount > 0 && (info.visibleItemsInfo.lastOrNull()?.index ?: -1) >= info.totalItemsCount - 1
        }.distinctUntilChanged().filter { it }.collect { onLoadMore() }
    }
}

/**
 * 列表滑到最后一项可见时调用 onLoadMore（每次到底只调一次）
 */
@Composable
fun LazyListState.LoadMoreListHandler(onLoadMore: () -> Unit) {
    val listState = this
    LaunchedEffect(listState) {
        snapshotFlow {
            val info = listState.layoutInfo
            info.totalItemsCount > 0 && (info.visibleItemsInfo.lastOrNull()?.index ?: -1) >= info.totalItemsCount - 1
        }.distinctUntilChanged().filter { it }.collect { onLoadMore() }
    }
}
