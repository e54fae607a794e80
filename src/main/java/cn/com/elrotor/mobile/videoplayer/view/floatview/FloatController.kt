/*
 * Shows a play button and a loading spinner inside the floating window, switching between them on
 * every player state change. A tap on the play button toggles playback through mControlWrapper,
 * and the full-screen button posts a FullScreenVideoEvent on RxBus for whoever is listening.
 */
package cn.com.elrotor.mobile.videoplayer.view.floatview

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.mobile.video.R
import cn.com.elrotor.mobile.videoplayer.view.FullScreenVideoEvent
import xyz.doikki.videoplayer.controller.BaseVideoController
import xyz.doikki.videoplayer.player.BaseVideoView

/**
 * 悬浮窗中的控制界面：播放/暂停、加载中、全屏（回到新闻详情）
 */
class FloatController(context: Context) : BaseVideoController(context) {

    /**
     * Both views are assigned in initView, so they must not be used before it has run.
     */
    private lateinit var playButton: ImageView
    private lateinit var loadingView: ProgressBar

    override fun getLayoutId(): Int = R.layout.video_player_layout_float_controller

    override fun initView() {
        super.initView()
        playButton = findViewById(R.id.start_play)
        loadingView = findViewById(R.id.loading)
        playButton.setOnClickListener { mControlWrapper.togglePlay() }
        findViewById<View>(R.id.btn_full_screen).setOnClickListener {
            // The controller does not react to this event itself; only RxBus subscribers to
            // FullScreenVideoEvent act on it.
            RxBus.getDefault().post(FullScreenVideoEvent())
        }
    }

    override fun onPlayStateChanged(playState: Int) {
        super.onPlayStateChanged(playState)
        when (playState) {
            // While preparing or buffering, the spinner takes the place of the play button.
            BaseVideoView.STATE_PREPARING, BaseVideoView.STATE_BUFFERING -> {
                playButton.visibility = View.GONE
                loadingView.visibility = View.VISIBLE
            }
            BaseVideoView.STATE_PLAYING, BaseVideoView.STATE_BUFFERED -> {
                // The selected state is true only in these two states, so the button's appearance
                // can follow whether the video is playing.
                playButton.isSelected = true
                playButton.visibility = View.VISIBLE
                loadingView.visibility = View.GONE
            }
            else -> {
                // Every other state, such as paused, completed or error, shows an unselected
                // button and no spinner.
                playButton.isSelected = false
                playButton.visibility = View.VISIBLE
                loadingView.visibility = View.GONE
            }
        }
    }
}
