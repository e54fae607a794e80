/*
 * Wraps content in the Material 3 PullToRefreshBox. The caller owns the refreshing flag and must
 * turn it off, since the indicator shows while it is true.
 */
package cn.com.elrotor.composebase.swiperefreshlayout

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * 下拉刷新：内容在顶部时下拉松手调用 onRefresh，refreshing 为 true 时显示刷新头
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SwipeRefreshLayout(
    refreshing: Boolean,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    PullToRefreshBox(isRefreshing = refreshing, onRefresh = onRefresh, modifier = modifier) {
        content()
    }
}
