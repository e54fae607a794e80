/*
 * Renders a full-screen vertical pager of feed items, with an optional player overlay on top. Each
 * page is delegated to PagerItemLambda. The page code stores the current page's video model in the
 * shared videoModel reference, and the overlay below reads it back. The visibility, playing and
 * offset states are shared between the pages and the overlay.
 */
package cn.com.elrotor.mobile.xhnmedia.videoplay

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import cn.com.elrotor.mobile.xhnmedia.videoplay.model.VideoPlayerHomeViewModel
import cn.com.elrotor.mobile.xhnmedia.videoplay.videoPlayerCompose.VideoPlayerScrollableCompose
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel
import kotlin.jvm.internal.Ref

class ContentLambda(
    private val model: VideoPlayerHomeViewModel,
    private val pagerState: PagerState,
    private val userScrollEnabled: MutableState<Boolean>,
    private val videoShow: MutableState<Boolean>,
    private val videoTimeFirst: MutableState<Boolean>,
    private val videoModel: Ref.ObjectRef<VideoViewModel>,
    private val videoPut: MutableState<Boolean>,
    private val swipeProgress: MutableFloatState,
    private val videoIsPlaying: MutableState<String>,
    private val curPosition: MutableState<String>,
    private val accumulativeOffset: MutableFloatState
) {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun Content() {
        // This guard is required because PagerItemLambda indexes with i % items.size, and an empty
        // list would divide by zero.
        if (model.items.isNotEmpty()) {
            Box(modifier = Modifier.fillMaxSize()) {
                // The helper is rebuilt on each recomposition of the Box, but it only forwards the
                // same state holders and the same videoModel reference.
                val pagerItemLambda = PagerItemLambda(
                    model, videoModel, pagerState, videoPut, swipeProgress,
                    videoTimeFirst, videoShow, videoIsPlaying, curPosition, accumulativeOffset
                )
                // userScrollEnabled.value is read during composition, so changing it recomposes
                // the pager with scrolling switched on or off.
                VerticalPager(
                    state = pagerState,
                    userScrollEnabled = userScrollEnabled.value
                ) { page ->
                    pagerItemLambda.PagerItemContent(this, page)
                }
                // The overlay is a later child of the Box, so it draws above the pager. It uses
                // whichever video model the most recently composed page stored, and nothing is
                // drawn while that reference is null.
                if (videoShow.value) {
                    videoTimeFirst.value.toString()
                    videoModel.element?.let {
                        videoTimeFirst.value.toString()
                        VideoPlayerScrollableCompose(
                            it,
                            videoTimeFirst,
                            accumulativeOffset,
                            videoIsPlaying
                        )
                    }
                }
            }
        } else {
            // An empty full-size Box holds the layout until items arrive.
            Box(modifier = Modifier.fillMaxSize())
        }
    }
}
