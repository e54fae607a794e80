/*
 * Renders a strip with a tappable icon on the left and a vertically flipping pager of news titles,
 * two per page, on the right. GcdtComposable builds a very long pager whose page numbers fold back
 * onto the item list by modulo. GcdtItemViewComposable picks the two items for a page, and
 * GcdtItemTitleViewComposable scrolls each overlong title sideways. When both titles of the
 * settled page report completion, the pager waits for the enclosing list to stop scrolling,
 * pauses, and flips forward; users cannot swipe it.
 */
package com.evnedor.wxhn.newslist.home.views.gcdt

import android.text.TextUtils
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.composebase.modifierext.parseColor
import cn.com.elrotor.composebase.mvvm.composablemodel.ListScrollStatus
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.x5webview.SchemeUtil
import coil.compose.AsyncImage
import com.evnedor.wxhn.newslist.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Pause in milliseconds between both titles of a page finishing and the flip to the next page.
 */
const val pageFlipDelayMillis = 2000L // 翻页等待时间
/**
 * Title scroll speed in dp per second; it becomes pixels per second and is multiplied by each
 * frame's duration in seconds.
 */
const val scrollSpeedDp = 30f

/**
 * Draws nothing when the item list is empty, since pageSize is then 0.
 */
@ExperimentalFoundationApi
@Composable
fun GcdtComposable(
    item: GcdtViewModel,
) {
    // 双列，页数为数据除以2
    val pageSize = (item.itemList.size + 1) / 2
    // For example, 5 items give (5 + 1) / 2 = 3 pages.
    if (pageSize > 0) {
        // 从中间附近且对齐到第一页数据的位置开始，便于循环翻页
        val startIndex = 49999 - 49999 % (pageSize)
        val scope = rememberCoroutineScope()
        // The fixed count of 99999 pages lets forward flips run for a long time while each page
        // number is folded onto the data by modulo.
        val pagerState = rememberPagerState(initialPage = startIndex, pageCount = { 99999 })
        // Prevents a second flip from being queued while one is pending; it is set before the
        // first suspension and cleared only after the page animation returns.
        var isAutoFlipping by remember {
            mutableStateOf(false)
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(62.dimenDp)
        ) {
            Spacer(modifier = Modifier.height(5.dimenDp))
            Row(
                modifier = Modifier
                    .height(44.dimenDp)
                    .padding(horizontal = 13.dimenDp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .padding(end = 8.dimenDp)
                        .width(32.dimenDp)
                        .height(44.dimenDp)
                        .clickable {
                            // Only a non-empty moreUrl that SchemeUtil does not treat as a scheme
                            // is opened; any other tap does nothing.
                            if (!TextUtils.isEmpty(item.moreUrl) && !SchemeUtil.isScheme(item.moreUrl)) {
                                SPIInstance.umengService.openUrl(
                                    ComposeBaseApplication.appContext,
                                    item.moreUrl
                                )
                            }
                        }
                ) {
                    if (item.iconUrl.isNullOrEmpty()) {
                        AsyncImage(
                            model = R.mipmap.hexinyaowen,
                            modifier = Modifier.fillMaxSize(),
                            contentDescription = "gcdt",
                        )
                    } else {
                        AsyncImage(
                            model = item.iconUrl,
                            modifier = Modifier.fillMaxSize(),
                            contentDescription = "gcdt",
                        )
                    }
                }
                VerticalPager(
                    state = pagerState,
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f),
                    userScrollEnabled = false
                ) { page ->
                    // 翻页结束后才算选中：翻页途中就完成的标题（无需滚动）会在 isAutoFlipping 复位前回调而被忽略，滚动条就此停住
                    val isPageSelected = pagerState.settledPage == page
                    GcdtItemViewComposable(
                        index = page,
                        item = item,
                        isVisible = isPageSelected,
                        pageSize = pageSize,
                        onAllAnimationsFinished = {
                            if (!isAutoFlipping) {
                                scope.launch {
                                    isAutoFlipping = true
                                    // Suspends until the list reports any status other than
                                    // SCROLLING; if it is already idle, first returns at once.
                                    snapshotFlow { item.isListScrollInProgress.value }
                                        .first { it != ListScrollStatus.SCROLLING }
                                    delay(pageFlipDelayMillis)
                                    // The flip is relative to the current page; once it settles,
                                    // the new page becomes selected and starts its own titles.
                                    pagerState.animateScrollToPage(pagerState.currentPage + 1)
                                    isAutoFlipping = false
                                }
                            }
                        }
                    )
                }
            }
        }
    }
}

/**
 * Shows the two titles of one page and calls onAllAnimationsFinished when both have reported
 * completion while the page is visible.
 */
@Composable
fun GcdtItemViewComposable(
    index: Int,
    item: GcdtViewModel,
    isVisible: Boolean,
    pageSize: Int,
    onAllAnimationsFinished: () -> Unit
) {
    // Set by the title callbacks and cleared when the page stops being visible, so a revisited
    // page must finish both titles again.
    var isFirstAnimating by remember { mutableStateOf(false) }
    var isSecondAnimating by remember { mutableStateOf(false) }

    if (item.itemList.isEmpty()) {
        onAllAnimationsFinished()
        return
    }

    // The page wraps by pageSize before doubling: with 5 items, page 50000 gives 50000 % 3 = 2, so
    // firstIndex is 4.
    val firstIndex = index % pageSize * 2
    val secondIndex = firstIndex + 1
    val first = item.itemList[firstIndex]
    // With an odd item count the last page has no second item, so item 0 fills the slot; with 5
    // items, index 5 falls back to item 0.
    val second =
        if (secondIndex < item.itemList.size) item.itemList[secondIndex] else item.itemList[0]
    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center
    ) {
        GcdtItemTitleViewComposable(isSelect = isVisible, data = first, onAnimationFinished = {
            isFirstAnimating = true
        })

        Spacer(modifier = Modifier
            .fillMaxWidth()
            .height(9.dimenDp))

        GcdtItemTitleViewComposable(isSelect = isVisible, data = second, onAnimationFinished = {
            isSecondAnimating = true
        })
    }

    LaunchedEffect(isVisible) {
        if (!isVisible) {
            isFirstAnimating = false
            isSecondAnimating = false
        }
    }

    // Restarts whenever either flag changes and fires only when both are true.
    LaunchedEffect(isFirstAnimating, isSecondAnimating) {
        if (isFirstAnimating && isSecondAnimating) {
            onAllAnimationsFinished()
        }
    }
}

/**
 * One bulleted, single-line title that scrolls sideways when wider than its space and calls
 * onAnimationFinished on reaching the end or when there is nothing to scroll. newsTitle must be
 * non-null, as !! throws otherwise.
 */
@Composable
fun GcdtItemTitleViewComposable(
    isSelect: Boolean,
    data: GcdtItemViewModel,
    onAnimationFinished: () -> Unit,
) {
    val scrollState = rememberScrollState()
    val density = LocalDensity.current
    val scope = rememberCoroutineScope()

    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier
            .padding(end = 5.dimenDp)
            .size(3.dimenDp)
            .background(parseColor("#C2C2C2")))
        VocText(
            text = data.newsTitle!!, modifier = Modifier
                .weight(1f)
                .horizontalScroll(scrollState)
                .noAnimateClick {
                    IntentUtil.open(ComposeBaseApplication.appContext, data.router)
                }, color = Color.Black, fontSize = 13.dimenSp, lineHeight = 15.dimenSp, maxLines = 1
        )
    }

    // A change to selection or title cancels any running scroll and starts over; an unselected
    // title is only reset and never reports completion.
    LaunchedEffect(isSelect, data.newsTitle) {
        if (!isSelect) {
            scrollState.scrollTo(0)
            return@LaunchedEffect
        }

        // Each selection starts from the left edge even if an earlier run left the text scrolled.
        scrollState.scrollTo(0)

        // Waits for the first measured maxValue, which is known only after the text has been
        // measured inside the horizontal scroll.
        val maxScroll = snapshotFlow { scrollState.maxValue }
            .first { it != Int.MAX_VALUE }

        // 如果无需滚动，则立即完成
        if (maxScroll <= 0) {
            // Text that fits reports completion at once; the pager still waits pageFlipDelayMillis
            // before flipping.
            onAnimationFinished()
            return@LaunchedEffect
        }

        // 初始延迟
        delay(500)

        // At a density of 3, 30 dp per second becomes 90 px per second.
        val scrollSpeedPx = with(density) { scrollSpeedDp.dp.toPx() }
        var lastFrameTime = -1L

        // isSelect is the value captured when this effect started; a change in selection restarts
        // the effect rather than ending this loop.
        while (scope.isActive && isSelect && scrollState.value < maxScroll) {
            withFrameNanos { frameTime ->
                if (lastFrameTime != -1L) {
                    val delta = frameTime - lastFrameTime
                    // Nanoseconds become seconds times speed: a 16,666,667 ns frame at 90 px per
                    // second moves about 1.5 px. The first frame only records its time.
                    val dy = delta / 1_000_000f / 1000f * scrollSpeedPx
                    // scrollBy runs in its own coroutine so the frame callback does not wait; the
                    // loop re-checks scrollState.value on the next frame.
                    scope.launch {
                        scrollState.scrollBy(dy)
                    }
                }
                lastFrameTime = frameTime
            }
        }
        if (scope.isActive) {
            // Snapping lands the text exactly at its end regardless of fractional per-frame steps.
            scrollState.scrollTo(maxScroll)
        }
        // Completion is reported whether or not the snap ran.
        onAnimationFinished()
    }
}
