/*
 * Shows a live-status badge inside the given box for items whose IsAtlas is 10 or whose router
 * newsType is LIVE_BROADCAST. Both cases pass liveStatus as a string, and anything else draws
 * nothing.
 */
package com.evnedor.wxhn.newslist.home.views.video.compose_video

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import cn.com.elrotor.mobile.common.customview.NewsType
import com.evnedor.wxhn.newslist.home.views.newsnormal.LiveStatusComposable
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel

@Composable
fun VideoLiveState(boxScope: BoxScope, viewModel: VideoViewModel) {
    if (viewModel.IsAtlas == 10) {
        LiveStatusComposable(viewModel.liveStatus.toString(), boxScope)
    } else if (viewModel.router?.newsType == NewsType.LIVE_BROADCAST) {
        LiveStatusComposable(viewModel.liveStatus.toString(), boxScope)
    }
}
