/*
 * Renders a featured-news block: a header row with the title and a "more" button, then an
 * auto-advancing horizontal carousel of image cards built from item.data, and a thin divider at
 * the bottom. The carousel imitates endless looping by giving the pager a fixed, large page count
 * and mapping each page index back into the data list with a modulo. A keyed LaunchedEffect waits
 * 3.5 seconds after each page change and then scrolls one page forward, but only while
 * item.composableStatus is ON_RESUMED. Taps on the "more" button and on each card are sent to URL,
 * collection or router handlers.
 */
package com.evnedor.wxhn.newslist.home.views.jingxuan

import android.text.TextUtils
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.mvvm.composablemodel.ComposableStatus
import cn.com.elrotor.composebase.theme.ThemeSurface
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.utils.FontSizeUtil
import cn.com.elrotor.mobile.common.views.PICTURE_SIZE
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.common.x5webview.SchemeUtil
import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsCommonTitleComposable
import com.evnedor.wxhn.newslist.home.views.video.VideoColletionUtil
import coil.compose.AsyncImage
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Builds the block from one JingXuanViewModel. Its data list feeds the carousel, and its moreUrl,
 * collection_id and router fields choose where the "more" button goes.
 */
@ExperimentalFoundationApi
@Composable
fun JingXuanComposable(item: JingXuanViewModel) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Read again on each recomposition and used only as the modulo divisor. That is safe because
    // the pager below is composed only when data is non-empty.
    val pageSize = item.data.size
    // 无限轮播：页数固定，按 currentPage % item.data.size 取对应的数据
    val pagerState = rememberPagerState(initialPage = 0) {
        // The page count is fixed and does not depend on the data size. At one auto-advance every
        // 3500 ms, 60000 pages last about 58 hours before the pager reaches its last page. Paging
        // starts at 0, so the user cannot swipe backwards from the first card.
        60000
    }

    ThemeSurface {
        Column(modifier = Modifier.fillMaxWidth()) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimenDp(13), bottom = dimenDp(13))
            ) {
                // 头部
                Row(
                    modifier = Modifier
                        .padding(start = dimenDp(13), end = dimenDp(13))
                        .padding(bottom = dimenDp(7))
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    NewsCommonTitleComposable(
                        item,
                        maxLine = 2,
                        color = Color.Black,
                        rowScope = this
                    )
                    // 更多
                    Row(
                        modifier = Modifier
                            .border(0.5.dp, Color.Unspecified)
                            .padding(
                                start = dimenDp(5),
                                top = dimenDp(2),
                                end = dimenDp(5),
                                bottom = dimenDp(2)
                            )
                            .clickable(
                                onClick = {
                                    if (!TextUtils.isEmpty(item.moreUrl)) {
                                        // If interceptUrl returns true, the URL counts as handled
                                        // and nothing else is opened here. Otherwise it falls
                                        // through to the umeng service, which is called with the
                                        // application context.
                                        if (!SchemeUtil.interceptUrl(item.moreUrl)) {
                                            SPIInstance.umengService.openUrl(
                                                ComposeBaseApplication.appContext,
                                                item.moreUrl
                                            )
                                        }
                                    } else if (!TextUtils.isEmpty(item.collection_id)) {
                                        // Second priority: when moreUrl is empty but collection_id
                                        // is set, the collection is opened with its title and URL.
                                        VideoColletionUtil.openCollection(
                                            item.collection_id,
                                            item.collection_title,
                                            item.collection_url
                                        )
                                    } else {
                                        // Last resort, used when both moreUrl and collection_id
                                        // are empty. It uses the composition's LocalContext rather
                                        // than the application context.
                                        IntentUtil.open(context, item.router)
                                    }
                                }
                            ),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The label and the arrow image sit inside the clickable Row, so a tap on
                        // either one triggers the same handler.
                        VocText("更多", fontSize = 10.dimenSp, color = Color(0xFF545454))
                        AsyncImage(
                            modifier = Modifier
                                .padding(start = dimenDp(3))
                                .width(dimenDp(4))
                                .height(dimenDp(7)),
                            model = R.mipmap.icon_live_arrow,
                            contentDescription = null
                        )
                    }
                }
                // Guards the modulo below. With an empty list, pageSize is 0 and page % pageSize
                // would throw ArithmeticException.
                if (!item.data.isEmpty()) {
                    HorizontalPager(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = dimenDp(13), end = dimenDp(13)),
                        state = pagerState,
                        // 内容右侧留白
                        contentPadding = PaddingValues(end = dimenDp(24)),
                    ) { page ->
                        // 我们是按照 item.size 轮播的，pageItem每轮循环都是同一个item的值。
                        val pageItem = item.data[page % pageSize]
                        // Card for pageItem. With 5 items, page 7 shows data[7 % 5] = data[2] and
                        // page 10 shows data[0] again, so the cycle repeats every pageSize pages.
                        // The 264dp width together with the pager's 24dp end padding leaves room
                        // on the right.
                        Column(
                            modifier = Modifier
                                .width(dimenDp(264))
                                .height(dimenDp(148))
                                .clickable {
                                    // Each card opens its own item's router. The chosen item comes
                                    // from the page index, not from the pager's current page.
                                    IntentUtil.open(context, pageItem.router)
                                }
                        ) {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(dimenDp(148))
                            ) {
                                // The image fills the 148dp box and is cropped to keep its aspect
                                // ratio, so pictures of any shape cover the whole card.
                                VocAsyncImage(
                                    model = pageItem.pic,
                                    contentDescription = null,
                                    modifier = Modifier
                                        .fillMaxSize(),
                                    contentScale = ContentScale.Crop,
                                    size = PICTURE_SIZE.BIG
                                )
                                // A 50dp strip pinned to the bottom-left of the box. Its gradient
                                // runs from fully transparent Color(0) to opaque black, and the
                                // two black stops keep the lower two thirds solid, so the white
                                // title stays readable over any picture.
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(dimenDp(50))
                                        .background(
                                            brush = Brush.verticalGradient(
                                                listOf(
                                                    Color(0),
                                                    Color(0xFF000000),
                                                    Color(0xFF000000)
                                                )
                                            )
                                        )
                                        .padding(
                                            start = dimenDp(9),
                                            top = dimenDp(3),
                                            end = dimenDp(13),
                                            bottom = dimenDp(3)
                                        )
                                        .align(Alignment.BottomStart),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // The base size of 14 is scaled by the current FontSizeUtil
                                    // level; the !! requires that level to be non-null at
                                    // composition. Text longer than two lines is cut off with an
                                    // ellipsis.
                                    VocText(
                                        pageItem.title.toString(),
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .align(Alignment.CenterVertically),
                                        color = Color(0xFFFFFFFF),
                                        fontSize = dimenSp(
                                            14,
                                            FontSizeUtil.fontSizeLevel.value!!.toInt()
                                        ),
                                        lineHeight = 20.dimenSp,
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 2
                                    )
                                }
                            }
                        }

                        // 自动轮播
                        LaunchedEffect(key1 = Unit, key2 = pagerState.currentPage, key3 = item.composableStatus.value) {
                            // The effect restarts whenever currentPage or the status changes. A
                            // manual swipe therefore resets the 3.5 s countdown, and returning to
                            // ON_RESUMED starts a fresh wait. The status is checked only after the
                            // delay, so a screen that is paused in the meantime does not advance.
                            delay(3500L)
                            // Runs in the remembered composition scope rather than in the effect's
                            // own coroutine. The page change caused by this scroll restarts the
                            // effect and cancels its coroutine, but that cancellation does not
                            // stop an animation already started in this scope.
                            scope.launch {
                                if (item.composableStatus.value == ComposableStatus.ON_RESUMED) {
                                    // The target is worked out when the scroll starts: from page
                                    // 12, the pager animates to page 13, which then shows data[13
                                    // % pageSize].
                                    pagerState.animateScrollToPage(pagerState.currentPage + 1)
                                }
                            }
                        }
                    }
                }
            }

            // 分隔线
            Box(
                modifier = Modifier
                    .padding(horizontal = dimenDp(13))
                    .fillMaxWidth()
                    .height(0.8.dp)
                    .background(color = Color(0xFFECECEC))
            )
        }
    }
}
