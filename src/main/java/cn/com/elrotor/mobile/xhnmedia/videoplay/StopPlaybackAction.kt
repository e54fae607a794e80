package cn.com.elrotor.mobile.xhnmedia.videoplay

import cn.com.elrotor.mobile.xhnmedia.videoplay.videoPlayerCompose.VideoHomePlayer

/**
 * A singleton callback that stops playback on the shared VideoHomePlayer instance whenever it is
 * invoked.
 */
object StopPlaybackAction : () -> Unit {
    override fun invoke() {
        stopPlayback()
    }

    fun stopPlayback() {
        VideoHomePlayer.getInstance().stop()
    }
}
