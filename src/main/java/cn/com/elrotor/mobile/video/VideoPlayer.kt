/*
 * Keeps one shared video player that builds a VideoView with title, error, gesture, completion and
 * playback control layers, attaches it to the caller's container and forwards playback state to
 * one listener. prepare is the entry point: it builds or rebuilds the views when the context
 * changes, and it skips work when the URL is unchanged. Otherwise it loads the URL, directly for
 * live streams or through the cache proxy, and inserts the view at the back of the container. When
 * media is prepared the player applies the mute setting and the stored speed, and when playback
 * starts it pauses the audio service. release drops every view so that the next prepare rebuilds
 * them, while reset clears only the URL, listener and context.
 */
package cn.com.elrotor.mobile.video

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.view.ViewGroup
import cn.com.elrotor.mobile.base.application.BaseApplication
import cn.com.elrotor.mobile.base.autoservice.audiofloat.IAudioPlayerService
import cn.com.elrotor.mobile.base.route.RouteServiceManager
import cn.com.elrotor.mobile.common.beans.VideoPackage
import cn.com.elrotor.mobile.common.router.video.VideoPlayStateListener
import cn.com.elrotor.mobile.video.util.VideoUtils
import cn.com.elrotor.mobile.video.util.cache.ProgressManagerImpl
import cn.com.elrotor.mobile.video.util.cache.ProxyVideoCacheManager
import cn.com.elrotor.mobile.video.view.CompleteView
import cn.com.elrotor.mobile.video.view.ErrorView
import cn.com.elrotor.mobile.video.view.PrepareView
import cn.com.elrotor.mobile.video.view.TitleView
import cn.com.elrotor.mobile.video.view.VideoStandardVideoController
import cn.com.elrotor.mobile.video.view.VodControlView
import xyz.doikki.videocontroller.component.GestureView
import xyz.doikki.videoplayer.player.AbstractPlayer
import xyz.doikki.videoplayer.player.VideoView

class VideoPlayer : VodControlView.OnRateSwitchListener, VodControlView.OnSpeedSwitchListener {
    /**
     * The URL currently loaded; prepare compares against it to skip reloading, and an empty value
     * forces a load.
     */
    private var videoUrl: String = ""
    /**
     * The context the views were built with; prepare rebuilds everything when a different one is
     * passed.
     */
    private var context: Context? = null
    private var titleView: TitleView? = null
    private var errorView: ErrorView? = null
    private var gestureView: GestureView? = null
    private var completeView: CompleteView? = null
    private var videoView: VideoView<AbstractPlayer>? = null

    private var vodControlView: VodControlView? = null
    private var playStateListener: VideoPlayStateListener? = null
    private var videoController: VideoStandardVideoController? = null

    //之前记录下的速度
    private var speed: Float = 1.0f

    /**
     * Singleton access; the lazily created instance is guarded by a lock on the class object.
     */
    companion object {
        @JvmStatic
        @SuppressLint("StaticFieldLeak")
        private var instance: VideoPlayer? = null

        @JvmStatic
        fun getInstance(): VideoPlayer {
            synchronized(VideoPlayer::class.java) {
                if (instance == null) {
                    instance = VideoPlayer()
                }
            }
            return instance!!
        }
    }

    /**
     * Builds all views for a context, and adds the control components to the controller before the
     * controller is attached to the VideoView.
     */
    private fun initPlayer(context1: Context) {
        videoUrl = ""
        context = context1
        titleView = TitleView(context1)
        errorView = ErrorView(context1)
        gestureView = GestureView(context1)
        completeView = CompleteView(context1)
        vodControlView = VodControlView(context1).also {
            it.setRateSwitchListener(this)
            it.setSpeedSwitchListener(this)
        }
        videoController = VideoStandardVideoController(context1).also {
            it.addControlComponent(errorView)
            it.addControlComponent(completeView)
            it.addControlComponent(titleView)
            it.addControlComponent(gestureView)
            it.addControlComponent(vodControlView)
        }
        videoView = VideoView<AbstractPlayer>(context1).also { videoView1 ->
            videoView1.setOnStateChangeListener(object : VideoView.SimpleOnStateChangeListener() {
                override fun onPlayStateChanged(playState: Int) {
                    when (playState) {
                        VideoView.STATE_IDLE -> {
                            // On idle the view is detached from its parent, so the next prepare
                            // must re-add it.
                            VideoUtils.removeViewFromParent(videoView)
                            playStateListener?.onIdle()
                        }
                        VideoView.STATE_PREPARING -> {
                            playStateListener?.onPreparing()
                        }
                        VideoView.STATE_PREPARED -> {
                            // Mute and speed are applied at the prepared stage so that each new
                            // source picks up the global mute flag and the last chosen speed.
                            videoView?.setMute(BaseApplication.isVideoMute)

                            videoView?.setSpeed(speed)
                            playStateListener?.onPrepared()
                        }
                        VideoView.STATE_PLAYING -> {
                            playStateListener?.onPlaying()
                            //停止播放音频
                            audioPlayerService?.pause()
                        }
                        VideoView.STATE_PAUSED -> {
                            playStateListener?.pause()
                        }
                        //播放结束
                        VideoView.STATE_PLAYBACK_COMPLETED -> {
                            playStateListener?.onPlaybackCompleted()
                        }
                    }
                }
            })
            videoView1.setVideoController(videoController)
            //设置进度管理器，保存播放进度
            videoView1.setProgressManager(ProgressManagerImpl())
        }
    }

    fun setPlayStateListener(videoPlayStateListener: SimpleVideoPlayStateListener) {
        playStateListener = videoPlayStateListener
    }


    /**
     * Releases the player and clears every view reference, which makes the next prepare take the
     * videoView == null branch and call initPlayer.
     */
    fun release() {
        videoView?.release()
        vodControlView?.release()
        playStateListener = null
        videoView = null
        titleView = null
        errorView = null
        completeView = null
        vodControlView = null
        gestureView = null
        videoController = null
        context = null
    }

    //如果是旧的videoBean，现在是旧的url就不替换,return false
    fun prepare(context: Context, videoBean: VideoPackage, prepareView: PrepareView, playerContainer: ViewGroup, isLive: Boolean): Boolean {
        //每次播放都以默认的速度一倍速进行播放
        speed = 1.0f
        // These calls act on the shared instance, which is this object when it is obtained through
        // getInstance.
        if (videoView == null) {
            //创建，初始化VideoView
            instance?.initPlayer(context)
        } else if (this.context != context) {
            //context变化，释放后重新初始化
            instance?.release()
            instance?.initPlayer(context)
        }
        // Example: two calls with the same URL. The second returns false here, so
        // playWithLiveState does not call start again.
        if (videoUrl == videoBean.video.url) {
            return false
        }
        videoUrl = videoBean.video.url
        videoView?.let {
            // The old source is released before the new URL is set.
            it.release()
            if (it.isFullScreen) {
                it.stopFullScreen()
            }
            // this.context must be an Activity here, or the cast throws; a non-portrait
            // orientation is reset to unspecified.
            if ((this.context as Activity).requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                (this.context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
            // Live streams bypass the cache proxy; on-demand videos play through its proxy URL.
            if (isLive) {
                it.setUrl(videoBean.video.url)
            } else {
                it.setUrl(ProxyVideoCacheManager.getProxyUrl(videoBean.video.url))
            }

            titleView?.setTitle(videoBean.title)

            videoController?.addControlComponent(prepareView, true)

            VideoUtils.removeViewFromParent(it)

            // Index 0 puts the video behind any views the container already has.
            playerContainer.addView(it, 0)
            vodControlView?.let { vc ->
                vc.setLiveState(isLive)
                vc.setDefinitionData(videoBean)
                vc.refreshState()
            }
        }
        return true
    }

    /**
     * Plays as on-demand content, so the URL goes through the cache proxy.
     */
    fun play(context: Context, videoBean: VideoPackage, prepareView: PrepareView, playerContainer: ViewGroup) {
        playWithLiveState(context, videoBean, prepareView, playerContainer, false)
    }

    fun playWithLiveState(context: Context, videoBean: VideoPackage, prepareView: PrepareView, playerContainer: ViewGroup, isLive: Boolean) {
        // start runs only when prepare loaded a new URL.
        if (prepare(context, videoBean, prepareView, playerContainer, isLive)) {
            videoView?.start()
        }
    }

    /**
     * The speed is stored so that the prepared handler reapplies it, but prepare resets it to 1.0
     * for each new video.
     */
    override fun onSpeedChange(speed: Float) {
        this.speed = speed
        videoView?.speed = speed
    }

    /**
     * Switching quality always goes through the cache proxy and restarts playback with
     * replay(false).
     */
    override fun onRateChange(url: String) {
        videoView?.setUrl(ProxyVideoCacheManager.getProxyUrl(url))
        videoView?.replay(false)
    }


    fun onBackPressed(): Boolean {
        return videoView != null && videoView!!.onBackPressed()
    }

    fun pause() {
        videoView?.pause()
    }

    /**
     * Unlike release, this keeps the views. Because context becomes null, a later prepare with a
     * non-null context still goes through release and initPlayer.
     */
    fun reset() {
        videoUrl = ""
        videoView?.release()
        playStateListener = null
        context = null
    }

    fun isPlaying(): Boolean = videoView?.isPlaying ?: false

    fun resume() {
        videoView?.resume()
    }

    fun start() {
        videoView?.start()
    }

    /**
     * The audio service is looked up once, when the player is constructed, and is used to pause
     * audio whenever video starts playing.
     */
    private val audioPlayerService: IAudioPlayerService? = RouteServiceManager.provide(IAudioPlayerService::class.java, "/audio/audioplayerservice")


}
