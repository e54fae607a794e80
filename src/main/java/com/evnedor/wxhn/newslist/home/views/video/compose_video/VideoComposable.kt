/*
 * Registers, through AutoService, a news list composable service for VideoViewModel items, keyed
 * by that class's name, that draws each item with VideoItem on a transparent background.
 */
package com.evnedor.wxhn.newslist.home.views.video.compose_video

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import cn.com.elrotor.composebase.newslist.composablemanager.INewsListComposableService
import cn.com.elrotor.mobile.videoplayer.VideoPlayer
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel
import com.google.auto.service.AutoService

@AutoService(INewsListComposableService::class)
class VideoComposable(val needHandleOnDestroy: Boolean = true) :
    INewsListComposableService<VideoViewModel> {

    override val type = VideoViewModel::class.java.name
    override val content:
            @Composable()
            (VideoViewModel.() -> Unit) = { VideoItem(this) }
    override val color: Color = Color.Transparent

    override fun onDestroy(item: VideoViewModel) {
        // On destroy, only the player tied to this item's video URL is released, not every video
        // view.
        VideoPlayer.instance.releaseByUrl(item.videoPackage.video.url)
    }

}
