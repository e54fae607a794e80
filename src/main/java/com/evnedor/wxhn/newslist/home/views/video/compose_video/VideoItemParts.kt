/*
 * Compose pieces of a list video card: the 16:9 play area, the bottom info row and the compact
 * portrait card. VideoContentItem reads a caller-owned isVideoStart flag; while it is true, a
 * player is created inside an AndroidView, and its callbacks are mirrored into
 * videoPackage.videoPlayState for the cover drawn above it to read. When playback completes, both
 * the state and the flag are reset, so the player view leaves composition. BenVideoItem doesn't
 * play anything: a tap opens the detail screen through the media service and records read history.
 */
package com.evnedor.wxhn.newslist.home.views.video.compose_video

import android.text.TextUtils
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.viewinterop.AndroidView
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.utils.GsonUtils
import cn.com.elrotor.mobile.common.beans.videos.BenVideoDetailParams
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.utils.CommonTools
import cn.com.elrotor.mobile.common.views.PICTURE_SIZE
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.videoplayer.SimpleVideoPlayStateListener
import cn.com.elrotor.mobile.videoplayer.VideoPlayer
import com.evnedor.wxhn.newslist.home.views.jingxuan.VideoTimeComposable
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsCommonBottomComposable
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel

/**
 * 视频区：16:9，开始播放后放入播放器，封面（VideoPrepareComposable）盖在上面直到画面出来
 */
@Composable
fun VideoContentItem(isVideoStart: MutableState<Boolean>, viewModel: VideoViewModel) {
    // The box has a fixed 16:9 ratio, so the player and the cover share the same clipped area.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(16f / 9f)
            .clip(RoundedCornerShape(2.dimenDp))
    ) {
        // The player view exists only while playback is started; setting isVideoStart to false
        // removes it on the next recomposition.
        if (isVideoStart.value) {
            // The factory runs once when the AndroidView enters composition, so play and listener
            // registration happen once per start and not on every recomposition.
            AndroidView(
                factory = { context ->
                    FrameLayout(context).also { container ->
                        VideoPlayer.instance.play(context, viewModel.videoPackage, container)
                        // 播放状态交给封面
                        VideoPlayer.instance.setPlayStateListener(object : SimpleVideoPlayStateListener() {
                            // State codes written here are 0 idle, 1 preparing and 3 playing; the
                            // cover composable reads the same MutableState.
                            override fun onIdle() {
                                viewModel.videoPackage.videoPlayState.value = 0
                            }

                            override fun onPreparing() {
                                viewModel.videoPackage.videoPlayState.value = 1
                            }

                            override fun onPlaying() {
                                viewModel.videoPackage.videoPlayState.value = 3
                            }

                            // Completion writes state 0 and then clears isVideoStart, which drops
                            // this player view; if the flag were not cleared, the finished player
                            // would stay in place.
                            override fun onCompletion() {
                                viewModel.videoPackage.videoPlayState.value = 0
                                isVideoStart.value = false
                            }
                        })
                    }
                },
                modifier = Modifier.fillMaxSize()
            )
        }
        // It is composed after the player, so it is drawn above it in the Box; it gets the same
        // isVideoStart flag that the callbacks reset.
        VideoPrepareComposable(viewModel, isVideoStart)
        // The BoxScope is passed so the live state can position itself within this area.
        VideoLiveState(this, viewModel)
    }
}

/**
 * 视频下方的底部信息
 */
@Composable
fun VideoBottomItem(viewModel: VideoViewModel) {
    // TextUtils.isEmpty is true for null, so a missing commonBottomViewModel also skips the row,
    // which is what makes the !! below hold.
    if (!TextUtils.isEmpty(viewModel.commonBottomViewModel?.text)) {
        NewsCommonBottomComposable(
            false,
            viewModel.commonBottomViewModel!!,
            PaddingValues(top = 8.dimenDp),
            viewModel.router
        ) { viewModel }
    }
}

/**
 * 本视频版本的视频卡片：封面、时长与标题，点击打开视频详情
 */
@Composable
fun BenVideoItem(viewModel: VideoViewModel) {
    Column(
        modifier = Modifier
            .padding(4.dimenDp)
            .clickable {
                // Only the router's class id and news id are sent; the collection fields stay
                // unset.
                val params = BenVideoDetailParams()
                params.setClassId(viewModel.router.classId)
                params.setVideoId(viewModel.router.newsId)
                SPIInstance.mediaService.openVideoDetail(GsonUtils.toJson(params))
                // Read history is saved right after the detail-open request, on every tap.
                viewModel.saveReadHistory()
            }
    ) {
        // Portrait 3:4 cover with rounded corners; the duration badge is aligned to its bottom-end
        // corner.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(3f / 4f)
                .clip(RoundedCornerShape(4.dimenDp))
        ) {
            VocAsyncImage(
                viewModel.videoPackage.cover,
                null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
                useLocalDefault = true,
                size = PICTURE_SIZE.MIDDLE
            )
            // The badge appears only for a positive duration, so 0 or a negative value hides it.
            if (viewModel.videoPackage.video.duration > 0) {
                VideoTimeComposable(
                    modifier = Modifier
                        .height(15.dimenDp)
                        .background(Color(0x80000000))
                        .padding(horizontal = 5.dimenDp)
                        .align(Alignment.BottomEnd),
                    time = CommonTools.formatDuration(viewModel.videoPackage.video.duration)
                )
            }
        }
        // A null title shows as empty text, clipped to two lines with an ellipsis.
        VocText(
            viewModel.title ?: "",
            modifier = Modifier.padding(top = 5.dimenDp),
            color = Color(0xFF222222),
            fontSize = 13.dimenSp,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
    }
}
