/*
 * Shares one video view and controller across banner items through a lazily created singleton.
 * getInstance builds the player and runs initPlayer once; play and playWithPrepare then release
 * the previous playback, detach the view from its old container and attach it to the new one
 * before starting. Playback states are translated into the observable playerState integer, and the
 * mute flag from the last play call is applied when preparation begins.
 */
package com.evnedor.wxhn.newslist.home.views.banner.banneritemview.vocvideoview

import android.view.ViewGroup
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.videoplayer.XhnVideoView
import cn.com.elrotor.mobile.videoplayer.util.VideoUtils
import cn.com.elrotor.mobile.videoplayer.util.cache.ProxyVideoCacheManager
import cn.com.elrotor.mobile.videoplayer.view.BannerPrepareView
import xyz.doikki.videoplayer.player.BaseVideoView

class BannerVideoPlayerV2 {

    private var videoView: XhnVideoView? = null
    private var videoController: BannerVideoController? = null

    private var currentVideoUrl: String = ""
    /**
     * Values written here are 0 (idle), 3 (playing) and 5 (error or completed).
     */
    public var playerState: MutableState<Int> = mutableStateOf(0)
    /**
     * Defaults to muted until a play call sets it.
     */
    private var muted = true

    companion object {
        /**
         * SYNCHRONIZED makes concurrent first calls share one instance, so initPlayer runs once.
         */
        private val instanceLazy: Lazy<BannerVideoPlayerV2> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            BannerVideoPlayerV2().also {
                it.initPlayer()
            }
        }

        @JvmStatic
        public fun getInstance() = instanceLazy.value

    }

    private fun initPlayer() {
        // Requires ComposeBaseApplication.instance to be set; otherwise the !! throws on first
        // getInstance.
        videoController = BannerVideoController(ComposeBaseApplication.instance!!)
        videoView = XhnVideoView(ComposeBaseApplication.instance!!).apply {
            setScreenScaleType(BaseVideoView.SCREEN_SCALE_CENTER_CROP)
            setVideoController(videoController)
            setOnStateChangeListener(object : BaseVideoView.SimpleOnStateChangeListener() {
                override fun onPlayStateChanged(playState: Int) {
                    // States not listed here leave playerState unchanged.
                    when (playState) {
                        BaseVideoView.STATE_ERROR -> {
                            playerState.value = 5
                        }
                        BaseVideoView.STATE_IDLE -> {
                            playerState.value = 0
                        }
                        BaseVideoView.STATE_PREPARING -> {
                            // Mute is applied here rather than in play, after the stored flag has
                            // been updated for the new URL.
                            videoView?.setMute(muted)
                        }
                        BaseVideoView.STATE_PLAYING -> {
                            playerState.value = 3
                        }
                        BaseVideoView.STATE_PLAYBACK_COMPLETED -> {
                            playerState.value = 5
                        }
                    }
                }
            })

        }
    }

    fun isPlaying() = videoView?.isPlaying ?: false

    fun pause() {
        videoView?.pause()
    }

    /**
     * Resets playerState to 0 directly instead of relying on the listener.
     */
    fun release(){
        currentVideoUrl = ""
        videoView?.release()
        playerState.value = 0
    }

    fun resume() {
        videoView?.resume()
    }

    /**
     * Releasing first stops any earlier URL. The view can have only one parent, so it is removed
     * from the old container and inserted at index 0, beneath the container's other children. The
     * URL is routed through the cache proxy.
     */
    fun play(playerContainer: ViewGroup, videoUrl: String, isMute: Boolean) {
        muted = isMute
        videoView?.also { videoView ->
            videoView.release()
            currentVideoUrl = videoUrl
            videoView.setEnableAudioFocus(false)
            videoView.setUrl(ProxyVideoCacheManager.getProxyUrl(videoUrl))
            VideoUtils.removeViewFromParent(videoView)
            playerContainer.addView(videoView, 0)
            videoView.start()
        }
    }

    /**
     * Same sequence as play, but also registers prepareView as a controller component before the
     * view is attached and started.
     */
    fun playWithPrepare(prepareView: BannerPrepareView, playerContainer: ViewGroup, videoUrl: String, isMute: Boolean) {
        muted = isMute
        videoView?.also { videoView ->
            videoView.release()
            currentVideoUrl = videoUrl
            videoView.setEnableAudioFocus(false)
            videoView.setUrl(ProxyVideoCacheManager.getProxyUrl(videoUrl))
            videoController?.addControlComponent(prepareView, true)
            VideoUtils.removeViewFromParent(videoView)
            playerContainer.addView(videoView, 0)
            videoView.start()
        }
    }

}
