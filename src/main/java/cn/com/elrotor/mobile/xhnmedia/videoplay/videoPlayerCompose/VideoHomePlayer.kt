/*
 * Plays one video at a time in a given container, through an XhnVideoView that is created anew for
 * each play call. The player mirrors playback into the video's VideoPackage.videoPlayState and
 * progress into a caller's slider state on a 0 to 1000 scale. A main-thread Runnable refreshes
 * progress every 500 ms while playing. play always stops the previous video first, releasing its
 * view and setting its state to idle. The shared instance comes from getInstance, and Compose
 * states flag pause, full screen, forced cover and detail-page mode.
 */
package cn.com.elrotor.mobile.xhnmedia.videoplay.videoPlayerCompose

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import cn.com.elrotor.mobile.common.beans.VideoPackage
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.videoplayer.XhnVideoView
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.util.PlayerUtils

/**
 * 视频页的播放器：同一时间在一个容器中播放一个视频。播放状态写入 VideoPackage.videoPlayState
 * （-1 失败，0 未播放，1 准备中，3 播放中，4 暂停，5 完成，8 移动网络提示），进度写入 sliderPosition（0 到 1000）
 */
open class VideoHomePlayer {

    companion object {
        /**
         * Created on first getInstance and kept for the life of the process.
         */
        private val player by lazy { VideoHomePlayer() }

        fun getInstance(): VideoHomePlayer = player
    }

    /** 被页面的隐藏暂停 */
    val isPaused = mutableStateOf(false)
    val isFullScreen = mutableStateOf(false)
    /** 强制显示封面 */
    val forceShowCover = mutableStateOf(false)
    /** 视频详情页打开时，列表页不放播放器 */
    val isInDetailPage = mutableStateOf(false)

    /**
     * Only set between play and stop; a null value makes the control methods do nothing.
     */
    private var videoView: XhnVideoView? = null
    private var videoPackage: VideoPackage? = null
    private var sliderPosition: MutableState<Float>? = null
    /**
     * Kept here so it can be set again on each new view when it reaches STATE_PREPARED.
     */
    private var speed = 1f
    /**
     * Set by drag or seek start and cleared by seekTo; while true, the progress task leaves the
     * slider alone.
     */
    private var seeking = false
    private val handler = Handler(Looper.getMainLooper())

    // 播放中每半秒更新一次进度（拖动进度时不更新），退出全屏的状态同步给播放器
    private val progressTask = object : Runnable {
        override fun run() {
            // The loop ends once no view is left, for example after stop.
            val view = videoView ?: return
            if (!seeking) sliderPosition?.value = getProgress()
            // Full screen is ended on the view when the state flag says it should not be full
            // screen.
            if (!isFullScreen.value && view.isFullScreen) view.stopFullScreen()
            // The loop posts itself again only while playing; after a pause it stops and
            // STATE_PLAYING starts it again.
            if (view.isPlaying) handler.postDelayed(this, 500)
        }
    }

    fun play(
        context: Context, videoPackage: VideoPackage, playerContainer: ViewGroup, isLiveVideo: Boolean,
        isVertical: Boolean, autoPlay: Boolean, sliderPosition: MutableState<Float>
    ) {
        // Releases any earlier view and sets its package to idle before taking the new one.
        stop()
        this.videoPackage = videoPackage
        this.sliderPosition = sliderPosition
        // The slider starts at 0 for each new video.
        sliderPosition.value = 0f
        val view = XhnVideoView(context)
        view.setVideoPackage(videoPackage)
        view.setOnStateChangeListener(object : BaseVideoView.SimpleOnStateChangeListener() {
            override fun onPlayStateChanged(playState: Int) {
                // Every state reaches the package, so the UI observing videoPlayState follows the
                // player.
                videoPackage.videoPlayState.value = playState
                when (playState) {
                    // A new view starts at normal speed, so the stored speed is applied once it is
                    // prepared.
                    VideoView.STATE_PREPARED -> view.speed = speed
                    VideoView.STATE_PLAYING -> {
                        // 视频开始播放时暂停音频
                        SPIInstance.audioPlayerService?.pause()
                        // Removing before posting keeps a single progress loop running when
                        // PLAYING repeats.
                        handler.removeCallbacks(progressTask)
                        handler.post(progressTask)
                    }
                }
            }
        })
        view.setUrl(videoPackage.video.url)
        // Index 0 places the video below any views the container already holds, filling it in both
        // directions.
        playerContainer.addView(view, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        videoView = view
        // Without autoPlay the view waits for start().
        if (autoPlay) view.start()
    }

    fun start() {
        // An explicit start clears the paused-by-hidden flag.
        isPaused.value = false
        videoView?.start()
    }

    fun pause() {
        videoView?.pause()
    }

    /** 停止并释放当前播放器 */
    fun stop() {
        // The progress loop is cancelled before the view goes away.
        handler.removeCallbacks(progressTask)
        videoView?.run {
            release()
            (parent as? ViewGroup)?.removeView(this)
        }
        videoView = null
        // The outgoing package is marked idle so its UI no longer shows a playing state.
        videoPackage?.videoPlayState?.value = VideoView.STATE_IDLE
        videoPackage = null
    }

    fun isPlaying(): Boolean = videoView?.isPlaying == true

    fun replay() {
        videoView?.replay(true)
    }

    /** 是否循环播放当前视频（否则播完切到下一个） */
    fun isLoopMode(): Boolean = videoView?.isLooping == true

    /** 播放失败时切到下一个视频 */
    fun shouldPlayNextOnError(): Boolean = true

    fun setSpeed(speed: Float) {
        this.speed = speed
        // Stored for later views and applied at once to the current view, if there is one.
        videoView?.speed = speed
    }

    fun onSeekStart() {
        seeking = true
    }

    fun onSliderDrag() {
        seeking = true
    }

    /** 跳到进度 progress（0 到 1000） */
    fun seekTo(progress: Int) {
        seeking = false
        val view = videoView ?: return
        // Progress is clamped to 0..1000 and scaled by the duration. For example, 250 of a 60000
        // ms video seeks to 15000 ms.
        view.seekTo(view.duration * progress.coerceIn(0, 1000) / 1000)
        // The slider shows the clamped target at once instead of waiting for the next progress
        // tick.
        sliderPosition?.value = progress.coerceIn(0, 1000).toFloat()
    }

    fun seekToProgress(progress: Int) = seekTo(progress)

    /** 当前进度（0 到 1000） */
    fun getProgress(): Float {
        val view = videoView ?: return 0f
        // For example, 15000 ms of 60000 ms gives 250; an unknown or zero duration gives 0.
        return if (view.duration > 0) view.currentPosition * 1000f / view.duration else 0f
    }

    fun getProgressOffset(): Float = getProgress()

    fun getDurationMillis(): Long? = videoView?.duration

    /**
     * The duration in milliseconds is narrowed to Int for formatting, and 0 is used when there is
     * no view.
     */
    fun getDurationText(): String = PlayerUtils.stringForTime((videoView?.duration ?: 0L).toInt())

    fun enterFullScreen() {
        videoView?.startFullScreen()
        // The flag is set after the view enters full screen; the progress task uses it to end full
        // screen later.
        isFullScreen.value = true
    }
}
