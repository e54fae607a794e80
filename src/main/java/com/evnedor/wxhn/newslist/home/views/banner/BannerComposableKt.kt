/*
 * Renders a looping horizontal banner carousel for a BannerViewModel and moves it forward on its
 * own. BannerComposable picks the size, padding, indicator and corner labels from item.videoType,
 * and folds each of a fixed 60000 pager pages onto item.data by modulo. BannerController shares
 * the same PagerState. One of its effects turns image pages after a configured number of seconds.
 * On non-big screens, a second effect turns video pages when the shared BannerVideoPlayerV2
 * instance reports certain player states, and both effects act only while item.composableStatus is
 * ON_RESUMED.
 */
package com.evnedor.wxhn.newslist.home.views.banner

import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp

import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.modifierext.parseColor
import cn.com.elrotor.composebase.mvvm.composablemodel.ComposableStatus
import cn.com.elrotor.composebase.mvvm.composablemodel.ListScrollStatus
import cn.com.elrotor.mobile.common.basicdata.appconfig.AppConfigInstance
import cn.com.elrotor.mobile.common.utils.Tools
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import cn.com.elrotor.mobile.common.views.VocAsyncImage

import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.home.views.banner.banneritemview.vocvideoview.BannerVideoPlayerV2
import com.evnedor.wxhn.newslist.home.views.video.compose_video.shouldAutoPlay

import java.util.Objects

import kotlin.math.absoluteValue

import kotlinx.coroutines.delay

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun BannerComposable(item: BannerViewModel) {
    val composableStatus = item.composableStatus
    // item.data is read at index 0 here and used as a modulo divisor below, so the view model must
    // hold at least one entry when this is composed.
    val title = item.data[0].getComposeTitle()
    Objects.toString(composableStatus)
    Objects.toString(title)
    // Reporting 60000 pages lets swipes and auto-advance keep going forward far past the real
    // entry count; each page index is mapped back onto item.data.
    val pageState =rememberPagerState{
        60000
    }

    // Height by videoType: "4" gives 320, "5" gives 166, "6" and "99" give 94, and any other value
    // falls to 180, all scaled through dimenDp.
    val pageImageHeight =
            when(item.videoType) {
                "4"-> dimenDp(320)
                "5"->   dimenDp(166)
                "6"-> dimenDp(94)
                "99"-> dimenDp(94)
                else ->  dimenDp(180)
            }

    Column(
        modifier = Modifier
            .padding(if (item.videoType == "6") PaddingValues(top = dimenDp(13)) else PaddingValues())
            .fillMaxWidth()
    ) {
        // The pager and every overlay share this box, so indicators and labels can align to its
        // corners; types "5" and "6" inset it by 13 at start, end and bottom.
        Box(
            modifier = Modifier
                .padding(
                    if (item.videoType == "5" || item.videoType == "6")
                        PaddingValues(start = dimenDp(13), end = dimenDp(13), bottom = dimenDp(13))
                    else PaddingValues()
                )
                .fillMaxWidth()
                .height(pageImageHeight)
        ) {
            HorizontalPager(
                state = pageState,
                modifier = Modifier.fillMaxSize(),
            ){
                Box(modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer {

                        // Pages fade with their distance from the scroll position: offset 0 keeps
                        // alpha 1, a page 0.3 pages away gets 0.7, and one page or more away is
                        // clamped to 0.
                        alpha = (1 - pageState.getOffsetDistanceInPages(it).absoluteValue.coerceIn(0f, 1f))

                    }) {
                    // For example, with 3 entries page 7 shows entry 7 % 3 = 1; the raw page index
                    // and pager state are passed along as well.
                    BannerItemComposable(
                        Modifier.fillMaxSize(),
                        item.data[it % item.data.size],
                        pageState,
                        it,
                        item.composableStatus
                    )
                }

            }
            // Indicators get item.data.size, not 60000, as their count. Types "6" and "99" centre
            // the indicator with indicatorSize set, and other types place it at bottom start. Type
            // "5" uses a segmented bar whose segment width is (274 - (n-1)*6)/n with integer
            // division, where the 6 is the gap passed last; for example, 4 entries give (274 - 18)
            // / 4 = 64.
            when(item.videoType) {
                "6", "99" ->   BannerIndicator(
                    pageState,
                    item.data.size,
                    Modifier
                        .padding(horizontal = dimenDp(10))
                        .padding(bottom = dimenDp(16))
                        .align(Alignment.BottomCenter),
                    dimenDp(4),
                    indicatorSize = true
                )

                "5" ->  BannerIndicatorByType5And6(
                    pageState,
                    item.data.size,
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = dimenDp(10))
                        .padding(bottom = dimenDp(16))
                        .align(Alignment.BottomStart),
                    dimenDp((274 - (item.data.size - 1) * 6) / item.data.size),
                    0.8.dp,
                    dimenDp(6)
                )

                else -> BannerIndicator(
                    pageState,
                    item.data.size,
                    Modifier
                        .padding(horizontal = dimenDp(10))
                        .padding(bottom = dimenDp(16))
                        .align(Alignment.BottomStart),
                    dimenDp(4)
                )
            }

            // The tab shows only when imageUrl equals "1" and title is non-empty; a tap passes
            // title as the first argument of Monitor.onEvent.
            if ("1" == item.imageUrl && !item.title.isNullOrEmpty()) {


                Row(
                    modifier = Modifier
                        .padding(top = dimenDp(10))
                        .height(dimenDp(15))
                        .width(dimenDp(31))
                        .clip(
                            RoundedCornerShape(
                                topStart = dimenDp(1),
                                bottomStart = dimenDp(1),
                            )
                        )
                        .background(
                            color = parseColor("#33000000")
                        )
                        .align(Alignment.TopEnd)
                        .clickable {
                            Monitor.getInstance().onEvent(
                                item.title!!,
                                null
                            )
                        },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center,
                ) {
                    VocText(
                        "更多",
                        color = parseColor("#CCFFFFFF"),
                        fontSize = 9.dimenSp
                    )
                    VocAsyncImage(
                        R.mipmap.ic_banner_more,
                        modifier = Modifier
                            .padding(start = dimenDp(1))
                            .height(dimenDp(6))
                            .width(dimenDp(4))
                    )
                }
            }


            // Padding before clip and background keeps the label off the corner, and the padding
            // after background sets its inner spacing.
            if (item.videoType == "99") {
                VocText(
                    "广告",
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(dimenDp(9))
                        .clip(RoundedCornerShape(dimenDp(2)))
                        .background(parseColor("#80000000"))
                        .padding(horizontal = dimenDp(8), vertical = dimenDp(2)),
                    color = Color.White,
                    fontSize = 11.dimenSp
                )
            }
        }

        if (item.videoType == "6") {
            Spacer(modifier = Modifier
                .fillMaxWidth()
                .height(dimenDp(9))
                .background(parseColor("#F8F8F8")))
        }
    }

    // Reading dataVersionState.value here subscribes this composable to it, so the controller
    // starts once the value becomes non-negative.
    if (AppConfigInstance.dataVersionState.value >= 0) {
        BannerController(item, pageState)
    }

}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun BannerController(item: BannerViewModel, pageState:PagerState) {
    // Seconds between automatic page turns; it falls back to 4 when the config chain yields null,
    // which gives a 4000 ms wait below.
    val delayMillis = AppConfigInstance.appConfigData?.lbo_time ?: 4
    // Because settledPage is a key, every finished page change cancels the pending wait and starts
    // a new one, so this single delay works as a repeating timer that also resets on scroll status
    // or lifecycle changes.
    LaunchedEffect(item.isListScrollInProgress.value,pageState.settledPage,item.composableStatus.value ) {
        if (item.composableStatus.value != ComposableStatus.ON_RESUMED) return@LaunchedEffect

        // On small screens, pages with a video are advanced by the player-state effect below
        // (only when the video may auto-play; otherwise nothing plays and the page would never turn)
        if(!Tools.isBigScreen() && shouldAutoPlay() && !item.data[pageState.currentPage % item.data.size].miniUrl.isNullOrEmpty())
            return@LaunchedEffect
        // If any key changes during the wait, the wait is cancelled. After the wait, the page
        // turns only when the list is not scrolling; otherwise nothing happens until the scroll
        // status key changes and restarts the effect.
        delay(delayMillis * 1000L)
        if (item.isListScrollInProgress.value!= ListScrollStatus.SCROLLING)
            pageState.animateScrollToPage(
                pageState.currentPage + 1,
                animationSpec = tween(250,0),
            )
    }
    // This effect exists only on non-big screens, the same case in which the timer effect above
    // skips pages that have a miniUrl.
    if(!Tools.isBigScreen()) {
        // Keying on playerState means every state change of the shared singleton player re-runs
        // this check for the current page.
        LaunchedEffect(
            item.isListScrollInProgress.value,
            BannerVideoPlayerV2.getInstance().playerState.value,
            item.composableStatus.value
        ) {
            Objects.toString(item.composableStatus)
            Objects.toString(item.data[0].getComposeTitle())
            if (item.composableStatus.value != ComposableStatus.ON_RESUMED) return@LaunchedEffect
            // Only a current page with a miniUrl, while auto-play is allowed, is advanced here;
            // image pages are left to the timer effect.
            if(item.data[pageState.currentPage % item.data.size].miniUrl.isNullOrEmpty() || !shouldAutoPlay())
                return@LaunchedEffect

            // Player states 5 and -1 each turn one page with a 350 ms tween. canScrollForward is
            // false only on the last of the 60000 pages, so the carousel stops advancing there.
            if (BannerVideoPlayerV2.getInstance().playerState.value == 5) {
                if (pageState.canScrollForward) {
                    pageState.animateScrollToPage(
                        pageState.currentPage + 1,
                        animationSpec = tween(350,0),
                    )
                }
            } else if (BannerVideoPlayerV2.getInstance().playerState.value == -1) {
                if (pageState.canScrollForward) {
                    pageState.animateScrollToPage(
                        pageState.currentPage+1,
                        animationSpec = tween(350,0)
                    )
                }
            }
        }
    }
}
