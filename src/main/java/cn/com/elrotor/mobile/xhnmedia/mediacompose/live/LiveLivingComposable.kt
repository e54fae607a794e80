/*
 * Shows a live-now block: a header row that opens the living-list screen, a two-line title, a
 * looping cover pager with a live badge, gradient and animated hint, and a five-second
 * auto-advance. One pager state drives everything; the title, the title click and the cover click
 * all read its current page, and the auto-advance effect is keyed on its settled page. Every item
 * lookup takes a page number modulo the list size, so data.dataList must be non-empty.
 */
package cn.com.elrotor.mobile.xhnmedia.mediacompose.live

import android.content.Intent
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.composebase.modifierext.parseColor
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.xhnmedia.live.ui.living.VideoLivingActivity
import cn.com.elrotor.mobile.xhnmedia.live.views.live.LiveViewModel
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import cn.com.elrotor.mobile.common.views.livestateview.LiveStatusType
import com.evnedor.wxhn.newslist.home.views.newsnormal.LiveStatusComposable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Renders from data.countString and data.dataList, and reads data.module_id only when the header
 * is clicked; the pager itself starts at page 0.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LiveLivingComposable(data: LiveViewModel) {
    // large page count so the pager can loop; pages map onto the list by modulo
    val pagerState =
        rememberPagerState(pageCount = {
            60000
        })
    // A composition-scoped scope, used so the auto-scroll started below is not tied to the
    // LaunchedEffect coroutine.
    val scope = rememberCoroutineScope()

    Column(
        Modifier
            .fillMaxWidth()
            .padding(bottom = 9.dimenDp),
        Arrangement.Top,
        Alignment.Start
    ) {
        // The header click builds its intent from the application context, so if
        // ComposeBaseApplication.appContext is null the click does nothing.
        LiveHomeComposable(Modifier.padding(vertical = 9.dimenDp), "正在直播",
            data.countString, onClick = {
                ComposeBaseApplication.appContext?.let {
                    // Passes module_id as an extra so the opened screen can load the matching
                    // module.
                    val intent =
                        AnkoInternals.createIntent(
                            it,
                            VideoLivingActivity::class.java,
                            arrayOf("module_id" to data.module_id)
                        )
                    // Starting an activity from a non-activity context requires
                    // FLAG_ACTIVITY_NEW_TASK, otherwise Android throws at startActivity.
                    intent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                    )
                    it.startActivity(intent)
                }
            })
        // The title follows the pager: with three items, page 7 gives 7 % 3 = 1, the second item;
        // minLines and maxLines of 2 keep the block height fixed whatever the title length.
        VocText(
            text = (data.dataList[pagerState.currentPage % data.dataList.size]).title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 5.dimenDp)
                .clickable {
                    // Opens the detail page by the current item's playerPageUrl.
                    SPIInstance.newsService.openNewsDetail(
                        (data.dataList[pagerState.currentPage % data.dataList.size]).playerPageUrl
                    )
                },
            color = "#131516".parseColor(), fontSize = 16.dimenSp,
            lineHeight = 23.dimenSp, maxLines = 2, minLines = 2, overflow = TextOverflow.Ellipsis
        )
        // Fixed-size, rounded clip so pager pages and overlays share one frame.
        Box(
            modifier = Modifier
                .width(294.dimenDp)
                .height(166.dimenDp)
                .clip(RoundedCornerShape(3.dimenDp))
        ) {
            // Each page composes the cover of its own item via page modulo size, so neighbouring
            // pages show the right images while swiping.
            HorizontalPager(state = pagerState) { page ->
                //网络图片
                VocAsyncImage(
                    model = (data.dataList[page % data.dataList.size]).cover,
                    modifier = Modifier
                        .fillMaxSize()
                        .noAnimateClick {
                            // Opens the detail page of pagerState.currentPage, as the title click
                            // does.
                            SPIInstance.newsService.openNewsDetail(
                                (data.dataList[pagerState.currentPage % data.dataList.size]).playerPageUrl
                            )
                        },
                )
            }
            // Badge is fixed to the living status because this block only shows items that are live now.
            LiveStatusComposable(liveState = LiveStatusType.LiveSateLiving.value, boxScope = this)

            // A 60 dp strip from transparent to translucent black at the bottom, so the white hint
            // text stays readable over any cover.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(60.dp)
                    .align(Alignment.BottomStart)
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                Color(0x00000000),
                                Color(0x78000000),
                            )
                        )
                    )
            )
            // Overlaid at the bottom centre of the cover, above the gradient because it is
            // composed later in the Box.
            Row(
                modifier = Modifier
                    .padding(9.dimenDp)
                    .align(Alignment.BottomCenter),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Loads the animation from the app's assets; composition is null until loaded, and
                // LottieAnimation draws nothing until then.
                val composition by rememberLottieComposition(
                    LottieCompositionSpec.Asset(
                        "living.json"
                    )
                )
                // Int.MAX_VALUE iterations keeps the indicator looping for as long as it is shown.
                val progress by animateLottieCompositionAsState(
                    composition, isPlaying = true, restartOnPlay = true, iterations = Int.MAX_VALUE
                )
                LottieAnimation(
                    composition = composition,
                    progress = {
                        progress
                    },
                    modifier = Modifier
                        .height(12.dimenDp)
                        .width(12.dimenDp)
                )
                VocText(
                    text = "点击进入直播间", modifier = Modifier.padding(start = 3.dimenDp),
                    fontSize = 12.dimenSp, color = Color.White,
                )
            }
        }
        // With a single item there is nothing to rotate, so no timer is started.
        if (data.dataList.size > 1) {
            // Keyed on settledPage, so each settle, whether from a swipe or from autoScroll,
            // cancels the running timer and starts a fresh five-second wait.
            LaunchedEffect(pagerState.settledPage) {
                delay(5000)
                // Launching in the outer scope keeps the scroll running when the settledPage
                // change it causes restarts this effect.
                scope.launch {
                    pagerState.autoScroll()
                }
            }
        }
    }

}
