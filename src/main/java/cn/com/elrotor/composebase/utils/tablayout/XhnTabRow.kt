/*
 * Wraps Material3 ScrollableTabRow and Tab, passing every argument through unchanged, and adds an
 * indicator modifier driven by a PagerState. Callers give the tabPositions that the row hands to
 * its indicator lambda to pagerTabIndicatorOffset, together with the pager state. The indicator
 * then slides and resizes while the user swipes between pages.
 */
package cn.com.elrotor.composebase.utils.tablayout

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabPosition
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.lerp
import kotlin.math.absoluteValue
import kotlin.math.sign

/**
 * 可横向滚动的频道 Tab 行
 */
@Suppress("DEPRECATION")
@Composable
fun XhnTabRow(
    selectedTabIndex: Int,
    modifier: Modifier = Modifier,
    containerColor: Color = Color.Transparent,
    edgePadding: Dp,
    indicator: @Composable (tabPositions: List<TabPosition>) -> Unit,
    divider: @Composable () -> Unit = {},
    tabs: @Composable () -> Unit,
) {
    ScrollableTabRow(
        selectedTabIndex = selectedTabIndex,
        modifier = modifier,
        containerColor = containerColor,
        edgePadding = edgePadding,
        indicator = indicator,
        divider = divider,
        tabs = tabs
    )
}

/**
 * 一个 Tab，内容自己绘制选中态
 */
@Composable
fun XhnTab(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    Tab(selected = selected, onClick = onClick, modifier = modifier, content = content)
}

/**
 * 指示器跟随翻页：位置和宽度在当前页与将要到达的页之间按翻页进度插值
 */
fun Modifier.pagerTabIndicatorOffset(pagerState: PagerState, tabPositions: List<TabPosition>): Modifier = layout { measurable, constraints ->
    if (tabPositions.isEmpty()) {
        // No tabs have been measured yet, so the indicator takes the full width but zero height
        // and draws nothing.
        layout(constraints.maxWidth, 0) {}
    } else {
        // Clamped so that a pager with more pages than tabs never indexes past the last tab.
        val currentPage = minOf(tabPositions.lastIndex, pagerState.currentPage)
        val currentTab = tabPositions[currentPage]
        val fraction = pagerState.currentPageOffsetFraction
        // The fraction lies between -0.5 and 0.5, and its sign picks the neighbour the swipe heads
        // toward; for example, page 2 with -0.3 targets tab 1. A zero fraction or a missing edge
        // neighbour falls back to the current tab.
        val targetTab = tabPositions.getOrNull(currentPage + fraction.sign.toInt()) ?: currentTab
        // Width and left are interpolated by the absolute fraction. For example, widths of 80dp
        // and 120dp at 0.25 give 90dp before rounding to pixels.
        val width = lerp(currentTab.width, targetTab.width, fraction.absoluteValue).roundToPx()
        val left = lerp(currentTab.left, targetTab.left, fraction.absoluteValue).roundToPx()
        // Fixing both the minimum and maximum width forces the indicator content to exactly the
        // interpolated width.
        val placeable = measurable.measure(
            Constraints(minWidth = width, maxWidth = width, minHeight = constraints.minHeight, maxHeight = constraints.maxHeight)
        )
        layout(constraints.maxWidth, placeable.height) {
            placeable.placeRelative(left, 0)
        }
    }
}
