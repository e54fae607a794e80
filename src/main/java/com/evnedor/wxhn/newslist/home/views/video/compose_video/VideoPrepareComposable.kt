/*
 * Draws the cover shown over a video: a blurred cover image, a play icon or a spinner chosen by
 * the package's play-state value, and a duration badge. Tapping the cover only sets the shared
 * isVideoStart flag. The cover stays visible while the local showCover flag is true or
 * isVideoStart is false, and a LaunchedEffect keyed on the play state updates showCover. When
 * either the isBenshiPin application flag or the isBenShiPin boolean resource is set, a
 * transparent full-size clickable box is also emitted, sending taps to a web page, the video
 * detail screen or IntentUtil.
 */
package com.evnedor.wxhn.newslist.home.views.video.compose_video

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.composebase.utils.GsonUtils
import cn.com.elrotor.mobile.common.beans.videos.BenVideoDetailParams
import cn.com.elrotor.mobile.common.customview.NewsType
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.utils.CommonTools
import cn.com.elrotor.mobile.common.views.PICTURE_SIZE
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import coil.compose.AsyncImage
import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.home.views.jingxuan.VideoTimeComposable
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel

@Composable
fun VideoPrepareComposable(
    viewModel: VideoViewModel,
    isVideoStart: MutableState<Boolean>
) {
    // Remembered per composition and starting true, so the cover shows on first composition even
    // if isVideoStart is already true; only play state 3 clears it.
    val showCover = remember {
        mutableStateOf(true)
    }
    // Both conditions must fail to hide the cover: after state 3 sets showCover false, the cover
    // still shows until isVideoStart becomes true.
    if (showCover.value || !isVideoStart.value)
        Box(modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF9FAF9))
            .clickable {
                // Playback is not started here; this only writes the shared state that the owner
                // of isVideoStart observes.
                isVideoStart.value = true
            }) {
            //封面
            VocAsyncImage(
                viewModel.videoPackage.cover,
                null,
                modifier = Modifier
                    .fillMaxSize(),
                contentScale = ContentScale.FillHeight,
                useLocalDefault = true,
                size = PICTURE_SIZE.BIG,
                showBlurCover = true
            )
            // The play icon appears only at state 0 and the spinner only at state 1, so any other
            // value shows just the cover and the duration.
            if (viewModel.videoPackage.videoPlayState.value == 0) {
                //播放按钮
                AsyncImage(modifier = Modifier
                    .size(20.dimenDp)
                    .align(Alignment.Center),
                    model = R.mipmap.ic_video_play_button, contentDescription = null)
            }
            if (viewModel.videoPackage.videoPlayState.value == 1) {
                //加载中
                CircularProgressIndicator(modifier = Modifier
                    .align(Alignment.Center), color = Color.White)
            }
            //时长大于0时显示时间
            if (viewModel.videoPackage.video.duration > 0) {
                //时间
                VideoTimeComposable(
                    modifier = Modifier
                        .height(15.dimenDp)
                        .background(Color(0xFFAEAEAE))
                        .padding(horizontal = 5.dimenDp)
                        .align(Alignment.BottomEnd),
                    time = CommonTools.formatDuration(viewModel.videoPackage.video.duration)
                )
            }
        }

    //本视频时覆盖一层点击区域，点击跳转详情
    if (ComposeBaseApplication.isBenshiPin || ComposeBaseApplication.appContext!!.resources.getBoolean(
            R.bool.isBenShiPin)) {
        Box(modifier = Modifier
            .fillMaxSize()
            .noAnimateClick {
                // Without a router, the tap opens the item's url with its title as a web page.
                if (viewModel.router == null) {
                    SPIInstance.umengService.openWebPage(
                        ComposeBaseApplication.appContext,
                        viewModel.url,
                        viewModel.title
                    )
                } else {
                    // When the resource flag is true, every routed item takes the video-detail
                    // path whatever its newsType; otherwise only DETAIL_VIDEO items do.
                    if (viewModel.router.newsType == NewsType.DETAIL_VIDEO || ComposeBaseApplication.appContext!!.resources.getBoolean(
                            R.bool.isBenShiPin
                        )
                    ) {
                        // Class id and news id are copied from the router and serialized to a JSON
                        // string, which is the form openVideoDetail accepts.
                        val params = BenVideoDetailParams()
                        params.setClassId(viewModel.router.classId)
                        params.setVideoId(viewModel.router.newsId)
                        val paramsToString = GsonUtils.toJson(params)
                        SPIInstance.mediaService.openVideoDetail(paramsToString)
                    } else IntentUtil.open(
                        ComposeBaseApplication.appContext,
                        viewModel.router
                    )
                }
            })
    }

    // Keyed on the state value, so the effect restarts on each change and reads the current value
    // again.
    LaunchedEffect(key1 = viewModel.videoPackage.videoPlayState.value) {
        // Values other than 0 and 3 leave showCover untouched; for example, moving from 0 to 1
        // keeps the cover showing with the spinner.
        when (viewModel.videoPackage.videoPlayState.value) {
            0 -> {
                showCover.value = true
            }
            3 -> {
                showCover.value = false
            }
        }
    }
}
