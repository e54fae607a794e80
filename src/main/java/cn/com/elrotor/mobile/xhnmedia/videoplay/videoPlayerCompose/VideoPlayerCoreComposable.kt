/*
 * Shows the player for one pager page and reacts to its playback state. The player view is
 * composed only while this page is current and the home player is not in the detail page. When the
 * page leaves that state, the view is dropped. On completion, the current video replays if the
 * comment dialog is open or loop mode is on; otherwise the pager moves to the next page. On
 * failure, the pager moves on only if the player asks to.
 */
package cn.com.elrotor.mobile.xhnmedia.videoplay.videoPlayerCompose

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import cn.com.elrotor.composebase.composables.VocAndroidView
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel

@Composable
fun VideoPlayerCoreComposable(
    sliderPosition: MutableState<Float>,
    viewModel: VideoViewModel,
    pagerState: PagerState,
    page: Int,
    isShowCommentDialog: MutableState<Boolean>,
    sourceType: Int = 0,
) {

    // If either condition fails, nothing is composed for this page.
    if (page == pagerState.currentPage && !VideoHomePlayer.getInstance().isInDetailPage.value) {

        VocAndroidView(
            factory = { ctx ->
                VideoPlayerAndroidView(ctx, viewModel, sliderPosition, sourceType = sourceType).apply {
                    // Playback starts once, in the factory, and is not restarted on recomposition.
                    playVideo()
                }
            },
            modifier = Modifier
                .fillMaxSize()
        )

        // 播放状态变化时处理循环播放或切换下一个
        LaunchedEffect(viewModel.videoPackage.videoPlayState.value) {
            // 播放完成
            if (viewModel.videoPackage.videoPlayState.value == 5) {
                // Returning here keeps the pager on the same page. A sourceType other than 0 or 1
                // skips both checks and always advances.
                if (sourceType == 0) {
                    if (isShowCommentDialog.value || VideoHomePlayer.getInstance().isLoopMode()) {
                        VideoHomePlayer.getInstance().replay()
                        return@LaunchedEffect
                    }
                } else if (sourceType == 1) {
                    if (isShowCommentDialog.value || VideoDetailPlayer.getInstance().isLoopMode()) {
                        VideoDetailPlayer.getInstance().replay()
                        return@LaunchedEffect
                    }
                }
                // The index wraps around: with 5 pages on page 4, (4+1)%5 = 0 returns to the first
                // page.
                pagerState.animateScrollToPage((pagerState.currentPage + 1) % pagerState.pageCount)
            }
            // 播放失败 切换下一个
            if (viewModel.videoPackage.videoPlayState.value == -1) {
                // Stays false for a sourceType other than 0 or 1, so a failure there never
                // advances.
                var isNextVideo = false
                if (sourceType == 0) {
                    isNextVideo = VideoHomePlayer.getInstance().shouldPlayNextOnError()
                } else if (sourceType == 1) {
                    isNextVideo = VideoDetailPlayer.getInstance().shouldPlayNextOnError()
                }
                if (isNextVideo) {
                    pagerState.animateScrollToPage((pagerState.currentPage + 1) % pagerState.pageCount)
                }
            }
        }
    }
}
