/*
 * Draws a video news card and decides when its video auto-plays. VideoItem may hand the whole item
 * to BenVideoItem; otherwise it lays out the title, the video or its cover, and the bottom info.
 * It then passes a remembered isVideoStart flag to VideoController, and the same flag goes to
 * VideoContentItem. VideoController re-checks whenever the composable status or the list scroll
 * status changes, raising the flag when shouldAutoPlay passes and the item qualifies, and
 * releasing the player otherwise. It also clears the flag when the item leaves view.
 * shouldAutoPlay reads the stored auto-play style and the audio player state.
 */
package com.evnedor.wxhn.newslist.home.views.video.compose_video

import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.composables.VisibilityComposable
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.modifierext.parseColor
import cn.com.elrotor.composebase.mvvm.composablemodel.ComposableStatus
import cn.com.elrotor.composebase.mvvm.composablemodel.ListScrollStatus
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.utils.Tools
import cn.com.elrotor.mobile.videoplayer.VideoPlayer
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel

const val TAG = "VideoComposable"
@Composable
fun VideoItem(item: VideoViewModel) {
    val mApplication = ComposeBaseApplication.instance
    // For app id "122", BenVideoItem is used when benType is not 1 and the item is not a
    // ZhuanTiReWen sub. A sub also uses it unless isTwoComposableInOneColumn is true. Both
    // branches return, so the default layout below is skipped.
    if (mApplication!!.getAppId() == "122" && (item.benType != 1) && !item.isZhuanTiReWenSub) {
        BenVideoItem(viewModel = item)
        return
    } else if (ComposeBaseApplication.instance!!.getAppId()
            .equals("122") && item.isZhuanTiReWenSub && !item.isTwoComposableInOneColumn()
    ) {
        BenVideoItem(viewModel = item)
        return
    }

    // Starts false, so nothing plays until VideoController raises it; remember keeps the value
    // across recompositions.
    var isVideoStart = remember { mutableStateOf(false) }
    Column(
        modifier = Modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier
                .run {
                    fillMaxWidth()
                        .padding(start = 13.dimenDp, top = 13.dimenDp, end = 13.dimenDp)
                },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            //标题
            VideoTitleComposable(this, item)
            //视频或封面
            VideoContentItem(isVideoStart, viewModel = item)
            //底部信息
            VideoBottomItem(viewModel = item)
        }
        // A 0.8dp full-width divider under the card, inset by the same 13 dimenDp padding as the
        // content.
        Spacer(
            modifier = Modifier
                .run {
                    padding(start = 13.dimenDp, top = 13.dimenDp, end = 13.dimenDp)
                        .fillMaxWidth()
                        .height(0.8.dp)
                        .background(color = "#EEEEEE".parseColor())
                }
        )
    }
    VideoController(item, isVideoStart)
}

@Composable
fun VideoController(
    videoItem: VideoViewModel,
    isVideoStart: MutableState<Boolean>
) {
    // 组件状态或列表滚动状态变化时检查是否自动播放
    LaunchedEffect(videoItem.composableStatus.value, videoItem.isListScrollInProgress.value) {
        //判断自动播放的条件
        if (shouldAutoPlay() && !VideoPlayer.instance.isFloating()) {
            // Every condition must hold. For example, a visibleRatio of 0.75 passes, but exactly
            // 0.7 fails because the comparison is strict. If isVideoStart is already true the
            // block is skipped, so a started item is not released and restarted.
            if (videoItem.isFirstMaxVisibleItemOfThisType.value
                && videoItem.visibleRatio.value.toFloat() > 0.7f
                && videoItem.isListScrollInProgress.value == ListScrollStatus.STOPPED
                && videoItem.composableStatus.value == ComposableStatus.ON_RESUMED
                && !videoItem.willRemoveAfterRefreshed
                && !isVideoStart.value
            ) {
                // The current video view is released before the flag is raised.
                VideoPlayer.instance.releaseVideoView()
                isVideoStart.value = true
            }
        } else {
            // When auto-play is not allowed or the player is floating, the video view is released,
            // even on the effect's first run.
            VideoPlayer.instance.releaseVideoView()
        }
    }
    // 滑出不可见区域时停止视频
    VisibilityComposable(tag = videoItem.title.toString(), onInVisible = {
        isVideoStart.value = false
        VideoPlayer.instance.releaseByUrl(videoItem.videoPackage.video.url)
    })
}

//自动播放条件
fun shouldAutoPlay(): Boolean {
    // The audio check runs before the style is read, so playing audio overrides any style.
    val autoPlayStyle = SharedPreferencesTools.getAutoPlayStyle()
    // Audio playback blocks auto-play. Without an audio service nothing is playing.
    if (SPIInstance.audioPlayerService?.isPlaying() == true) {
        //正在播放音频的时候返回false
        return false
    }
    // Style "0" plays on any network. Style "1" plays only while Wi-Fi is connected. Any other
    // value, including null, disables auto-play.
    return if (TextUtils.equals(autoPlayStyle, "0")) { //任何网络下自动播放
        true
    } else if (TextUtils.equals(autoPlayStyle, "1")) { //wifi网络下自动播放
        Tools.isWifiConnected(ComposeBaseApplication.appContext)
    } else {
        false
    }

}
