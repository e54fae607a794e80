/*
 * Shows a horizontal row of chips on top of caller-supplied content and keeps the chip selection
 * and a PagerState in step in both directions. A nested-scroll connection watches every vertical
 * pre-scroll and slides the chip row upward by up to 45 dimenDp without consuming any scroll, so
 * the content underneath still scrolls. Tapping a chip sets the selected index, and an effect then
 * moves the pager to that page. A page change writes the index back and scrolls the chip row so
 * that page's chip is visible or centred. Chip positions are used directly as page numbers.
 */
package cn.com.elrotor.composebase.newslist

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

@Composable
public fun SecondChannelListComposable(
    key: Int,
    pagerState: PagerState,
    radioNameList: MutableList<String>,
    tabIndex: Int = 0,
    content: @Composable () -> Unit,
) {
    // With zero or one name there is nothing to choose, so only the content is shown and no state,
    // effects or pager syncing are set up.
    if (radioNameList.size <= 1) {
        content()
        return
    }

    // Starts at tabIndex. Because remember has no keys, a later tabIndex change does not reset the
    // selection.
    var radioSelectedIndex = remember {
        mutableStateOf(tabIndex)
    }

    val density2 = LocalDensity.current
    // The remembered connection below captures the pixel value from the first composition.
    val maxDragDistancePx = with(density2) { 45.dimenDp.toPx() }

    // 用于记录下拉的距离
    val dragDistance = remember { mutableStateOf(0f) } // 下拉的距离

    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            /**
             * A negative y (an upward drag) hides the row and a positive y brings it back. For
             * example, with a 135 px limit and a distance of -100, y = -50 gives -150, clamped to
             * -135; then y = +30 gives -105.
             */
            override fun onPreScroll(
                available: Offset,
                source: NestedScrollSource,
            ): Offset {
                // 在这里处理拖动事件
                val newDistance = dragDistance.value + available.y

                // 限制范围为 [-maxDragDistance, 0]
                dragDistance.value = newDistance.coerceIn(-maxDragDistancePx, 0f)

                return Offset.Zero // 不消耗滚动事件，让内容继续滚动
            }
        }
    }
    val state = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    // Content is drawn first and the LazyRow after it, so the row sits over the top 45 dimenDp of
    // the content.
    Box(modifier = Modifier
        .fillMaxSize()
        .nestedScroll(nestedScrollConnection),
        contentAlignment = Alignment.TopStart
    ) {
        content()
        LazyRow(
            modifier = Modifier
                .height(45.dimenDp)
                .fillMaxWidth()
                .offset { IntOffset(0, dragDistance.value.roundToInt()) }
                .background(Color.White),
            state = state,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // Each name is one lazy item, so item index equals chip position. The spacers add 6+7
            // dimenDp before the first chip, 7 before every other chip and 13 after the last.
            items(radioNameList) { radioName ->
                if (radioNameList.indexOf(radioName) == 0) {
                    Spacer(modifier = Modifier.width(6.dimenDp))
                }
                Spacer(modifier = Modifier.width(7.dimenDp))
                Box(
                    modifier = Modifier
                        .clickable {
                            // Changing the index restarts the LaunchedEffect keyed on it, which
                            // moves the pager.
                            radioSelectedIndex.value = radioNameList.indexOf(radioName)
                        }
                        .background(
                            color = Color(if (radioSelectedIndex.value == radioNameList.indexOf(radioName)) 0xFFE53929 else 0xFFF9F9F9),
                            shape = RoundedCornerShape(2.dimenDp)
                        )
                        .padding(horizontal = 13.dimenDp, vertical = 5.dimenDp),
                    contentAlignment = Alignment.Center
                ) {
                    VocText(
                        text = radioName,
                        color = Color(if (radioSelectedIndex.value == radioNameList.indexOf(radioName)) 0xFFFFFFFF else 0xFF74767A),
                        fontSize = 13.dimenSp
                    )
                }
                if (radioNameList.indexOf(radioName) == radioNameList.size - 1) {
                    Spacer(modifier = Modifier.width(13.dimenDp))
                }
            }
        }
    }

    // 监听点击事件，滚动到对应的位置
    LaunchedEffect(radioSelectedIndex.value) {
        coroutineScope.launch {
            pagerState.scrollToPage(radioSelectedIndex.value)
        }
    }
    // Runs on first composition and on every currentPage change, whether it came from swiping or
    // from a chip tap.
    LaunchedEffect(pagerState.currentPage) {
        // Writing the index restarts the first effect, which calls scrollToPage on the page that
        // is already current.
        if (radioSelectedIndex.value != pagerState.currentPage) {
            radioSelectedIndex.value = pagerState.currentPage
        }

        coroutineScope.launch {
            pagerState.run {
                // Skips only when the offset fraction spans a whole page. The fraction lies in
                // -0.5..0.5, so its toInt() is 0 and the chip row is re-aligned on every page.
                if (currentPageOffsetFraction.toInt() != 0) {
                    return@launch
                }

                val firstVisible = state.firstVisibleItemIndex
                // With no visible items, the fallback makes firstVisible serve as both bounds.
                val lastVisible = state.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: firstVisible

                when {
                    // scrollToItem brings the chip to the start of the viewport, not its centre.
                    currentPage < firstVisible -> {
                        state.scrollToItem(currentPage)
                    }
                    currentPage > lastVisible -> {
                        // 目标项更靠右，滚动到该项
                        state.scrollToItem(currentPage)
                    }
                    else -> {
                        // 已在视图中，微调使它居中
                        val visibleItems = state.layoutInfo.visibleItemsInfo
                        val itemInfo = visibleItems.find { it.index == currentPage }
                        itemInfo?.let {
                            val viewportCenter = (state.layoutInfo.viewportStartOffset +
                                    state.layoutInfo.viewportEndOffset) / 2
                            // This is the distance from the chip's centre to the viewport's
                            // centre. With a viewport of 0..1080 the centre is 540, and a chip at
                            // offset 700 with size 200 gives 800-540 = 260 px to scroll right.
                            val offset = (it.offset + it.size / 2) - viewportCenter
                            state.animateScrollBy(offset.toFloat())
                        }
                    }
                }
            }
        }
    }

}
