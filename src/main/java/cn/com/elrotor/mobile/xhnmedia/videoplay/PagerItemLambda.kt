/*
 * Composes one pager page by resolving the feed item for that page to a VideoViewModel and passing
 * it, along with the shared playback state, to VideoComposable. The resolved model is written into
 * the shared videoModel reference, so the caller can read the last resolved model after the pager
 * composes.
 */
package cn.com.elrotor.mobile.xhnmedia.videoplay

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import cn.com.elrotor.mobile.xhnmedia.videoplay.model.VideoPlayerHomeViewModel
import com.evnedor.wxhn.newslist.home.views.bigpicture.BigPictureViewModel
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel
import kotlin.jvm.internal.Ref

class PagerItemLambda(
    private val model: VideoPlayerHomeViewModel,
    private val videoModel: Ref.ObjectRef<VideoViewModel>,
    private val pagerState: PagerState,
    private val videoPut: MutableState<Boolean>,
    private val swipeProgress: MutableFloatState,
    private val videoShow: MutableState<Boolean>,
    private val videoTimeFirst: MutableState<Boolean>,
    private val videoIsPlaying: MutableState<String>,
    private val curPosition: MutableState<String>,
    private val accumulativeOffset: MutableFloatState
) {
    @Composable
    fun PagerItemContent(pagerScope: PagerScope, i: Int) {
        // Page indices wrap around the list. For example, with 5 items, page 7 shows item 2 (7 %
        // 5). An empty list would throw here, which ContentLambda prevents.
        val items = model.items
        // A big picture item carries its video model as its parent view model
        if (items[i % items.size] is BigPictureViewModel) {
            // The cast throws a ClassCastException if the parent view model is not a
            // VideoViewModel.
            videoModel.element =
                (items[i % items.size] as BigPictureViewModel).parentViewModel as VideoViewModel
        } else if (items[i % items.size] is VideoViewModel) {
            videoModel.element = items[i % items.size] as VideoViewModel
        } else {
            // Items of any other type leave the page empty and do not touch videoModel.
            return
        }
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // The non-null assertion holds because both branches above just assigned a non-null
            // value.
            VideoComposable(
                videoModel = videoModel.element!!,
                pagerState = pagerState,
                page = i,
                videoPut = videoPut,
                swipeProgress = swipeProgress,
                videoShow = videoShow,
                videoTimeFirst = videoTimeFirst,
                videoIsPlaying = videoIsPlaying,
                curPosition = curPosition,
                accumulativeOffset = accumulativeOffset
            )
        }
    }
}
