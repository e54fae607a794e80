/*
 * Gives the video detail screen its own lazily created VideoHomePlayer, separate from the home
 * player's instance.
 */
package cn.com.elrotor.mobile.xhnmedia.videoplay.videoPlayerCompose

/**
 * 视频详情页的播放器：与视频页的播放器同样工作，各自一个实例
 */
class VideoDetailPlayer : VideoHomePlayer() {

    companion object {
        private val player by lazy { VideoDetailPlayer() }

        fun getInstance(): VideoDetailPlayer = player
    }
}
