/*
 * Turns swipe signals into pager moves. When forwardCount or backCount changes within 500 ms of
 * lastSwipeTime, the given PagerState animates one page forward or back. All three values are
 * top-level, so every caller shares them.
 */
@file:JvmName("VocX5WebViewKt")

package cn.com.elrotor.mobile.common.x5webview

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.launch

/**
 * 最近一次scroll操作的时间
 */
var lastSwipeTime = 0L
val forwardCount = mutableIntStateOf(0);
val backCount = mutableIntStateOf(0);

@Composable
fun WebViewBindNewsIndicator(pagerState: PagerState) {
    // 计数变化且距上次滑动不足500毫秒时，切换到相邻页
    val scope = rememberCoroutineScope()
    // Keyed on the count, so this re-runs on each change. The first run, at 0, never moves because
    // the check needs a count above 0.
    LaunchedEffect(forwardCount.intValue) {
        scope.launch {
            // Example: lastSwipeTime 1000 and now 1300 gives 300, under 500, so the pager
            // advances; at 1600 it stays put.
            if (forwardCount.intValue > 0 && pagerState.canScrollForward && System.currentTimeMillis() - lastSwipeTime < 500){
                pagerState.animateScrollToPage(pagerState.currentPage + 1)
            }
        }
    }
    LaunchedEffect(backCount.intValue) {
        scope.launch {
            if (backCount.intValue > 0 && pagerState.canScrollBackward && System.currentTimeMillis() - lastSwipeTime < 500){
                pagerState.animateScrollToPage(pagerState.currentPage -1)
            }
        }
    }
}
