/*
 * Draws page indicators for a looping banner pager, with one box per real page. The pager index is
 * folded into 0 until count so the highlight follows the visible page. Two styles share that
 * logic: rounded dots and flat bars.
 */
package com.evnedor.wxhn.newslist.home.views.banner

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * 轮播图圆点指示器：每页一个点，当前页白色，其余半透明；indicatorSize 为 true 时当前页的点拉长一倍
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun BannerIndicator(pagerState: PagerState, count: Int, modifier: Modifier, size: Dp, indicatorSize: Boolean = false) {
    // Folds a large pager index onto the real pages; for example, count 4 and currentPage 9 give
    // dot 1.
    val current = pagerState.currentPage % count
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(size)) {
        repeat(count) { index ->
            Box(
                modifier = Modifier
                    .size(if (indicatorSize && index == current) size * 2 else size, size)
                    .background(if (index == current) Color.White else Color(0x80FFFFFF), RoundedCornerShape(size / 2))
            )
        }
    }
}

/**
 * 分段指示器：每页一段横条，当前页白色，其余半透明
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun BannerIndicatorByType5And6(pagerState: PagerState, count: Int, modifier: Modifier, width: Dp, height: Dp, spacing: Dp) {
    // Uses the same folding as the dot indicator; the bars get no shape, so they stay rectangles.
    val current = pagerState.currentPage % count
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(spacing)) {
        repeat(count) { index ->
            Box(
                modifier = Modifier
                    .size(width, height)
                    .background(if (index == current) Color.White else Color(0x66FFFFFF))
            )
        }
    }
}
