/*
 * Draws the layer shown over a video before it plays: the cover image plus one overlay picked by
 * the play state, for either the home player singleton (type 0) or the detail player singleton
 * (type 1). A remembered flag decides whether the layer exists at all. For type 0, the home
 * player's forceShowCover can keep the layer up even when that flag is false. The value of
 * videoPackage.videoPlayState selects the overlay, and a LaunchedEffect keyed on that same value
 * sets the flag again at state 0 and clears it 200 ms after state 3, which removes the whole
 * layer.
 */
package cn.com.elrotor.mobile.xhnmedia.videoplay.videoPlayerCompose

import android.os.Handler
import android.os.Looper
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel
import coil.compose.AsyncImage
import xyz.doikki.videoplayer.player.VideoViewManager

/**
 * 视频加载时播放前的封面及其他图层
 */
@Composable
fun VideoPlayerPrepareComposable(
    viewModel : VideoViewModel,
    type : Int = 0
) {
    // The flag is remembered so it survives recomposition, and it starts true so the cover is
    // visible on the first frame.
    val showCover = remember { mutableStateOf(true) }
    var showCoverValue by showCover
    // For example, type 0 with the flag false but forceShowCover true still shows the layer. Type
    // 1 ignores forceShowCover, and any other type never shows anything.
    if ((type == 0 && (showCoverValue || VideoHomePlayer.getInstance().forceShowCover.value)) || (type == 1 && showCoverValue)) {
        Box(
            Modifier.fillMaxSize()
        ) {
            VocAsyncImage(
                model = viewModel.videoPackage.cover,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillWidth,
            )
            // Each overlay check reads the same single state value, so at most one of the three
            // overlays appears at a time.
            if (viewModel.videoPackage.videoPlayState.value == 0) {
                Box(
                    modifier = Modifier
                        .size(34.dimenDp)
                        .clip(RoundedCornerShape(17.dimenDp))
                        .background(color = Color(0xCC141416))
                        .align(Alignment.Center)
                ) {
                    // The arguments are positional: model, contentDescription, then modifier, so
                    // the click handler sits on the icon itself, not on the round backdrop.
                    AsyncImage(
                        R.mipmap.ic_video_play_button ,
                        null  ,
                        Modifier
                            .width(13.dimenDp)
                            .height(16.dimenDp)
                            .align(Alignment.Center)
                            .noAnimateClick {
                                // The button toggles the player that matches type: it pauses when
                                // playing and starts otherwise. Types other than 0 and 1 do
                                // nothing.
                                if(type == 0) {
                                    if (VideoHomePlayer.getInstance().isPlaying()) {
                                        VideoHomePlayer.getInstance().pause()
                                    } else {
                                        VideoHomePlayer.getInstance().start()
                                    }
                                } else if (type == 1) {
                                    if (VideoDetailPlayer.getInstance().isPlaying()) {
                                        VideoDetailPlayer.getInstance().pause()
                                    } else {
                                        VideoDetailPlayer.getInstance().start()
                                    }
                                }

                            }
                    )
                }
            }
            if (viewModel.videoPackage.videoPlayState.value == 1) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = Color.White
                )
            }
            // The black full-size column hides the cover, and a click anywhere on it, not only on
            // the button text, continues playback.
            if (viewModel.videoPackage.videoPlayState.value == 8) {
                Column (
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black)
                        .noAnimateClick {
                            // The mobile-network flag is set on the shared VideoViewManager before
                            // start is called, so it is already in place when either player
                            // starts.
                            VideoViewManager.instance().setPlayOnMobileNetwork(true)
                            if(type == 0) {
                                VideoHomePlayer.getInstance().start()
                            } else if(type == 1) {
                                VideoDetailPlayer.getInstance().start()
                            }
                        }
                ) {
                    VocText(
                        text = "您正在使用移动网络，继续播放将消耗流量",
                        modifier = Modifier.padding(bottom = 13.dimenDp),
                        color = Color.White,
                        fontSize = 11.dimenSp
                    )
                    VocText(
                        text = "继续播放",
                        modifier = Modifier
                            .clip(shape = RoundedCornerShape(10.dimenDp))
                            .background(Color(0xFFF84B45))
                            .padding(vertical = 3.dimenDp, horizontal = 14.dimenDp),
                        color = Color.White,
                        fontSize = 11.dimenSp
                    )
                }
            }
        }
    }
    // 开始播放后延时200毫秒再隐藏封面
    LaunchedEffect(viewModel.videoPackage.videoPlayState.value) {
        // States other than 0 and 3 leave the flag as it is, so the cover stays hidden or shown
        // through them.
        when (viewModel.videoPackage.videoPlayState.value) {
            0 -> {
                showCoverValue = true
            }
            3 -> {
                // The delay runs through a main-looper Handler rather than the effect's coroutine.
                // After 200 ms the flag is cleared, the condition above fails for type 1, or for
                // type 0 unless forceShowCover is set, and the whole Box leaves composition.
                Handler(Looper.getMainLooper()).postDelayed({
                    showCoverValue = false
                }, 200)
            }
        }
    }
}
