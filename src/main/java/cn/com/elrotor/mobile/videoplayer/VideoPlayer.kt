/*
 * Keeps one shared video view and moves it between host containers and a floating window, with the
 * single instance created lazily and registered on RxBus so its @Subscribe methods react to list
 * refreshes, pause requests and full-screen events. play() goes through prepareAndPlay(), which
 * checks the input, closes any float, rebuilds the views when the context changes, sets the URL
 * and attaches the view to the given container before start() is called. init() builds the
 * controller, its components and a state listener that forwards play states to playStateListener.
 * showFloat() and hideFloat() swap the view between videoController and floatController, and the
 * floating flag makes releaseVideoView() do nothing while a float is shown.
 */
package cn.com.elrotor.mobile.videoplayer

import android.content.Context
import android.view.ViewGroup

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.newslist.basenewslist.events.send.NewsListRefreshedEvent
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.rxbus.Subscribe
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.beans.VideoPackage
import cn.com.elrotor.mobile.common.customview.BaseRouter
import cn.com.elrotor.mobile.common.customview.NewsType
import cn.com.elrotor.mobile.common.rxbusevent.PausePlayVideoEvent
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.video.VideoPlayStateListener
import cn.com.elrotor.mobile.video.view.PrepareView
import cn.com.elrotor.mobile.videoplayer.util.VideoUtils
import cn.com.elrotor.mobile.videoplayer.util.cache.ProgressManagerImpl
import cn.com.elrotor.mobile.videoplayer.util.cache.ProxyVideoCacheManager
import cn.com.elrotor.mobile.videoplayer.view.CompleteView
import cn.com.elrotor.mobile.videoplayer.view.ErrorView
import cn.com.elrotor.mobile.videoplayer.view.FullScreenVideoEvent
import cn.com.elrotor.mobile.videoplayer.view.TitleView
import cn.com.elrotor.mobile.videoplayer.view.VideoStandardVideoController
import cn.com.elrotor.mobile.videoplayer.view.VodControlView
import cn.com.elrotor.mobile.videoplayer.view.floatview.FloatController
import cn.com.elrotor.mobile.videoplayer.view.floatview.FloatView
import cn.com.elrotor.mobile.videoplayer.view.floatview.JumpNewsBean

import xyz.doikki.videocontroller.component.GestureView
import xyz.doikki.videoplayer.controller.BaseVideoController
import xyz.doikki.videoplayer.player.BaseVideoView

/**
 * 视频播放器，全局应该只有一个播放器
 */
class VideoPlayer : VodControlView.OnRateSwitchListener, VodControlView.OnSpeedSwitchListener {

    /**
     * Context the current views were built with; prepareAndPlay compares it with the incoming
     * context to decide whether init must run again.
     */
    private var context: Context? = null
    private var videoView: XhnVideoView? = null
    private var prepareView: PrepareView? = null
    private var controlView: VodControlView? = null
    private var videoController: VideoStandardVideoController? = null
    private var playStateListener: VideoPlayStateListener? = null
    /**
     * Shared mute flag, starting as true; non-detail playback applies it when preparing, while
     * detail playback sets it to false.
     */
    private var muted: MutableState<Boolean> = mutableStateOf(true)
    /**
     * Set by showFloat and cleared by hideFloat, so it is non-null only while floating;
     * isNewsPlaying and jumpToDetail read it.
     */
    private var jumpNews: JumpNewsBean? = null

    /**是否是详情页视频*/
    private var detailVideo: Boolean = false

    /**悬浮窗视图*/
    private var floatView: FloatView? = null

    /**悬浮时候的控制界面*/
    private var floatController: FloatController? = null

    /**是否在悬浮窗中*/
    private var floating: Boolean = false

    /**播放倍速*/
    private var speed = 1.0f

    companion object {

        const val REQUEST_CODE = 10101

        /**
         * Created once under a lock and registered with RxBus at creation, so the event handlers
         * below run on this same object.
         */
        @JvmStatic
        val instance: VideoPlayer by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            val player = VideoPlayer()
            RxBus.getDefault().register(player)
            player
        }
    }

    /**
     * 处理播放器的返回键
     * @return true:表示视频处理掉这次返回（例如退出全屏模式），false：表示没有进入视频进入全屏，或非全屏模式下，不需要视频处理这次返回
     */
    fun handleBackPressed(): Boolean {
        // Gives false when no view exists yet, letting the caller handle the back press.
        return videoView?.onBackPressed() ?: false
    }

    /**暂停播放*/
    fun pausePlayback() {
        videoView?.pause()
    }

    /**
     * 释放视频播放器
     */
    fun releaseVideoView() {
        // While floating, release is skipped so the floating video keeps playing; stop() and
        // destroy() call hideFloat() first so that release does happen.
        if (floating) {
            return
        }
        videoView?.release()
        playStateListener = null
        floating = false
    }

    fun releaseByUrl(url: String) {
        // Compares against the raw URL kept in the video package, not the proxied URL passed to
        // setUrl.
        if (url == videoView?.getVideoPackage()?.video?.url) {
            releaseVideoView()
        }
    }

    /**重新播放*/
    fun replay() {
        videoView?.replay(true)
    }

    /**恢复播放*/
    fun resumePlayback() {
        videoView?.resume()
    }

    fun setPlayStateListener(listener: SimpleVideoPlayStateListener) {
        this.playStateListener = listener
    }

    /**开始播放*/
    fun startPlayback() {
        videoView?.start()
    }

    /**
     * Detaches the view from its container and hands it to floatController, copying the current
     * play and player states so the float controls start in step; the non-null assertions throw if
     * init has not run yet.
     */
    fun showFloat(isPortraitVideo: Boolean, jumpNewsBean: JumpNewsBean) {
        if (floating) {
            return
        }
        this.jumpNews = jumpNewsBean
        floatView?.setPortraitVideo(isPortraitVideo)
        VideoUtils.removeViewFromParent(videoView)
        videoView?.setVideoController(floatController)
        floatController?.setPlayState(videoView?.currentPlayState!!)
        floatController?.setPlayerState(videoView?.currentPlayerState!!)
        floatView?.addView(videoView)
        floatView?.show()
        floating = true
    }

    /**
     * Playback starts only when prepareAndPlay accepted the data and attached the view.
     */
    fun play(
        context: Context, videoBean: VideoPackage, playerContainer: ViewGroup,
        prepareView: PrepareView? = null, isLive: Boolean = false, isDetailVideo: Boolean = false
    ) {
        if (prepareAndPlay(context, videoBean, prepareView, playerContainer, isLive, isDetailVideo)) {
            videoView?.start()
        }
    }

    /**
     * Reverses showFloat by restoring videoController; the view is left without a parent until the
     * next prepareAndPlay adds it to a container.
     */
    fun hideFloat() {
        if (!floating) {
            return
        }
        floatView?.hide()
        VideoUtils.removeViewFromParent(videoView)
        videoView?.setVideoController(videoController)
        floating = false
        jumpNews = null
    }

    /**
     * A quality switch keeps the cache proxy in front of the new URL, then replays.
     */
    override fun onRateSwitch(url: String) {
        videoView?.setUrl(ProxyVideoCacheManager.getProxyUrl(url))
        videoView?.replay(false)
    }

    /**
     * Stored as well as applied, because the preparing branch reapplies it to each new video;
     * prepareAndPlay resets it to 1.0.
     */
    override fun onSpeedSwitch(speed: Float) {
        this.speed = speed
        videoView?.speed = speed
    }

    /**
     * False when nothing is floating; a null newsId matches only when the floating news also has a
     * null id.
     */
    fun isNewsPlaying(newsId: String?): Boolean {
        return jumpNews != null && jumpNews!!.newsId == newsId
    }

    fun destroy() {
        // releaseVideoView returns early while floating, so the float window is hidden first.
        hideFloat()
        releaseVideoView()
        controlView?.release()
        // Dropping the references makes the next prepareAndPlay see a null videoView and rebuild
        // everything through init.
        videoView?.setVideoController(null)
        playStateListener = null
        prepareView = null
        controlView = null
        videoController?.removeAllViews()
        videoController = null
        videoView = null
        floatController = null
        floatView = null
    }

    /**
     * Does nothing unless a floating news item is set; missing id or URL are sent as empty
     * strings, and the application context is used to open the page.
     */
    fun jumpToDetail() {
        if (jumpNews != null) {
            val router = BaseRouter()
            router.newsId = jumpNews!!.newsId ?: ""
            router.url = jumpNews!!.url ?: ""
            router.newsType = NewsType.DETAIL_VIDEO
            IntentUtil.open(ComposeBaseApplication.appContext, router)
        }
    }

    /**
     * Any list refresh releases the player, unless it is floating.
     */
    @Subscribe
    fun onNewsListRefreshed(newsListRefreshedEvent: NewsListRefreshedEvent?) {
        releaseVideoView()
    }

    @Subscribe
    fun onPausePlayVideo(pausePlayVideoEvent: PausePlayVideoEvent?) {
        pausePlayback()
    }

    /**
     * Opens the detail page only while a floating news item is set.
     */
    @Subscribe
    fun onFullScreenVideo(fullScreenVideoEvent: FullScreenVideoEvent?) {
        jumpToDetail()
    }

    private fun prepareAndPlay(
        context: Context?,
        videoBean: VideoPackage?,
        prepareView: PrepareView? = null,
        playerContainer: ViewGroup,
        isLive: Boolean = false,
        isDetailVideo: Boolean = false
    ): Boolean {
        // For example an empty URL shows the toast and returns false, leaving the current player
        // state untouched.
        if (context == null || videoBean == null || videoBean.video.url.isEmpty()) {
            MyToast.show("视频走丢了,请稍后重试")
            return false
        }

        // Set before init because init reads it to pick components; init reruns only for a new
        // context, so the components follow the detailVideo of the call that built them.
        detailVideo = isDetailVideo
        speed = 1.0f

        //悬浮窗不为空，则移除悬浮窗
        hideFloat()

        // The first call builds the views; later calls release the current video, and rebuild only
        // when the context differs.
        if (videoView == null) {
            instance.init(context)
        } else {
            instance.releaseVideoView()
            if (this.context != context) {
                instance.init(context)
            }
        }

        controlView?.setVideoData(
            videoBean,
            isLive
        )
        videoView?.run {
            //每次更换数据前，先将数据传给播放器
            setVideoPackage(videoBean)

            // A new video always starts out of full screen.
            if (isFullScreen) {
                stopFullScreen()
            }
            // Live streams use the URL as given, while on-demand videos go through the cache
            // proxy.
            if (isLive) {
                setUrl(videoBean.video.url)
            } else {
                setUrl(ProxyVideoCacheManager.getProxyUrl(videoBean.video.url))
            }

            // A caller-supplied preparation view is added to the controller; otherwise the default
            // one, which exists only for detail builds, gets the new data.
            if (prepareView != null) {
                //优先使用参数带进来的prepareView，如果没有的话则使用默认的prepareView
                videoController?.addControlComponent(prepareView, true)
            } else {
                this@VideoPlayer.prepareView?.run {
                    this.setPreData(videoBean)
                }
            }
            // Removing it first avoids adding a view that still has a parent; index 0 places the
            // video beneath the container's other children.
            VideoUtils.removeViewFromParent(videoView)
            playerContainer.addView(videoView, 0)
        }
        return true
    }

    /**
     * Replaces every view and controller and clears the floating flag, so it must not run while
     * the old view is still in use elsewhere.
     */
    private fun init(context: Context) {
        this.context = context
        floating = false
        floatView = FloatView(context)
        floatController = FloatController(context)
        controlView = VodControlView(context, detailVideo).also {
            it.setRateSwitchListener(this)
            it.setSpeedSwitchListener(this)
        }
        // Error, title, gesture and control components are always added; detail builds also get
        // the preparation and completion views, and only they follow screen orientation.
        videoController = VideoStandardVideoController(context, null).apply {
            addControlComponent(ErrorView(context, null))
            if (detailVideo) {
                prepareView = PrepareView(context).also { prepareView ->
                    addControlComponent(prepareView)   //准备播放界面
                }
                addControlComponent(CompleteView(context))  //自动完成播放界面
            }
            addControlComponent(TitleView(context))     //标题栏
            addControlComponent(GestureView(context)) //滑动控制视图
            controlView?.run { addControlComponent(this) }
            setEnableOrientation(detailVideo)
        }
        videoView = XhnVideoView(context).apply {

            setOnStateChangeListener(object : BaseVideoView.SimpleOnStateChangeListener() {
                override fun onPlayStateChanged(playState: Int) {
                    when (playState) {
                        // When the player goes idle it is taken out of its container before the
                        // listener is told.
                        0 -> {
                            VideoUtils.removeViewFromParent(videoView)
                            playStateListener?.onIdle()
                        }
                        // On preparing, detail videos are unmuted and show their controls, while
                        // list videos take the shared mute flag; both get the stored speed.
                        1 -> {
                            if (detailVideo) {
                                muted.value = false
                                controlView?.onPreparing()
                                (videoController as BaseVideoController?)?.show()
                            } else {
                                videoView?.setMute(muted.value)
                            }
                            videoView?.speed = this@VideoPlayer.speed
                            playStateListener?.onPreparing()
                        }

                        4 -> {
                            playStateListener?.pause()
                        }
                        // Pauses the audio player service so audio and video do not play at once.
                        3 -> {
                            playStateListener?.onPlaying()
                            SPIInstance.audioPlayerService?.pause()
                        }
                        2 -> {
                            playStateListener?.onPrepared()
                        }
                        // When playback completes inside the float, the float is closed and the
                        // player released.
                        5 -> {
                            playStateListener?.onCompletion()
                            //如果是悬浮窗口，则停止并释放播放器
                            if (floating) {
                                hideFloat()
                                release()
                            }
                        }
                    }
                }

                override fun onPlayerStateChanged(playerState: Int) {
                    super.onPlayerStateChanged(playerState)
                    // A player state of -1 is treated like completion, including closing and
                    // releasing a floating player.
                    if (playerState == -1) {
                        playStateListener?.onCompletion()
                        //如果是悬浮窗口，则停止并释放播放器
                        if (floating) {
                            hideFloat()
                            release()
                        }
                    }
                }
            })
            // Starts on the standard controller; showFloat swaps it later.
            setVideoController(this@VideoPlayer.videoController)
            setProgressManager(ProgressManagerImpl())
        }
    }

    fun isFullScreen(): Boolean {
        return videoView?.isFullScreen ?: false
    }

    fun isMuted(): Boolean {
        return this.muted.value
    }

    fun isPlaying(): Boolean {
        return videoView?.isPlaying ?: false
    }

    /**是否已停止：没有播放器，或播放器空闲、播放完成、出错*/
    fun isStopped(): Boolean {
        // With no view the state counts as idle, so isStopped returns true.
        return when (videoView?.currentPlayState ?: BaseVideoView.STATE_IDLE) {
            BaseVideoView.STATE_IDLE, BaseVideoView.STATE_PLAYBACK_COMPLETED, BaseVideoView.STATE_ERROR -> true
            else -> false
        }
    }

    /**停止播放，悬浮窗中的视频也一并关闭*/
    fun stop() {
        hideFloat()
        releaseVideoView()
    }

    fun isFloating(): Boolean {
        return floating
    }

    /**
     * Without a view the flag is left unchanged, keeping it in line with the player.
     */
    fun toggleMute() {
        videoView?.apply {
            muted.value = !muted.value
            setMute(muted.value)
        }
    }
}
