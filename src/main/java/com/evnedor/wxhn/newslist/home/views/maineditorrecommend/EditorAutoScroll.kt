/*
 * Performs one timed page turn for the editor recommendation pager. Each call waits, checks the
 * state and turns at most once, so the caller must repeat it for continuous scrolling.
 */
package com.evnedor.wxhn.newslist.home.views.maineditorrecommend

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import cn.com.elrotor.composebase.mvvm.composablemodel.ComposableStatus
import cn.com.elrotor.mobile.common.commonview.editorview.EditorViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 主编推荐自动翻页：停留 3.5 秒后，页面未暂停且没有在拖动时翻到下一页。
 * 翻页在卡片的 scope 中进行，翻页途中 currentPage 变化使等待重新开始时不会打断动画
 */
@OptIn(ExperimentalFoundationApi::class)
suspend fun autoScroll(scope: CoroutineScope, item: EditorViewModel, pagerState: PagerState) {
    delay(3500)
    if (item.composableStatus.value != ComposableStatus.ON_PAUSED && !pagerState.isScrollInProgress) {
        // Targets currentPage + 1 with no wrap, so looping depends on the pager having more pages
        // than it shows.
        scope.launch { pagerState.animateScrollToPage(pagerState.currentPage + 1) }
    }
}
