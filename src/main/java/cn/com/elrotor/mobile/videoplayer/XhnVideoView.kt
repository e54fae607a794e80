/*
 * Extends the library VideoView with a slot for the VideoPackage being played and exposes the
 * inherited mIsLooping flag as a read-only property.
 */
package cn.com.elrotor.mobile.videoplayer

import android.content.Context
import android.util.AttributeSet
import cn.com.elrotor.mobile.common.beans.VideoPackage
import xyz.doikki.videoplayer.player.VideoView

/**
 * 播放器视图，记录当前播放的视频数据
 */
class XhnVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    VideoView(context, attrs) {

    /**
     * Only stored and returned here, so it stays whatever the caller last set, including null.
     */
    private var videoPackage: VideoPackage? = null

    fun setVideoPackage(videoPackage: VideoPackage?) {
        this.videoPackage = videoPackage
    }

    fun getVideoPackage(): VideoPackage? {
        return videoPackage
    }

    /** 是否循环播放 */
    val isLooping: Boolean
        get() = mIsLooping
}
