/*
 * Inflates its own layout over the library control bar and adds a speed button that is shown only
 * for detail videos. Each tap steps speedIndex through SPEEDS and reports the new speed to the
 * speed listener. setVideoData switches the progress views between live and on-demand mode,
 * onPreparing resets the speed to 1.0, and release drops both listeners.
 */
package cn.com.elrotor.mobile.videoplayer.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import cn.com.elrotor.mobile.common.beans.VideoPackage
import cn.com.elrotor.mobile.video.R
import xyz.doikki.videoplayer.util.PlayerUtils

/**
 * 点播控制条，在播放器库的控制条上加了倍速切换；直播时隐藏进度和时间
 * @param isDetail 是否是详情页视频，只有详情页视频可以切换倍速
 */
@SuppressLint("ViewConstructor")
class VodControlView(context: Context, private val isDetail: Boolean) :
    xyz.doikki.videocontroller.component.VodControlView(context) {

    /** 切换清晰度 */
    interface OnRateSwitchListener {
        fun onRateSwitch(url: String)
    }

    /** 切换倍速 */
    interface OnSpeedSwitchListener {
        fun onSpeedSwitch(speed: Float)
    }

    /**
     * These lookups run after the superclass constructor, so they depend on the getLayoutId layout
     * already being inflated by then.
     */
    private val speedView: TextView = findViewById(R.id.tv_speed)
    private val progressViews: List<View> = listOf(
        findViewById(R.id.seekBar), findViewById(R.id.curr_time), findViewById(R.id.total_time)
    )
    /**
     * This is the same view as the last entry of progressViews, kept typed as TextView so its text
     * can be set.
     */
    private val totalTimeView: TextView = findViewById(R.id.total_time)

    private var rateSwitchListener: OnRateSwitchListener? = null
    private var speedSwitchListener: OnSpeedSwitchListener? = null

    /** 当前倍速在 SPEEDS 中的位置 */
    private var speedIndex = NORMAL_SPEED_INDEX

    init {
        speedView.visibility = if (isDetail) View.VISIBLE else View.GONE
        speedView.setOnClickListener {
            // 依次切换 0.5、1.0、1.5、2.0 倍速
            speedIndex = (speedIndex + 1) % SPEEDS.size
            updateSpeedText()
            speedSwitchListener?.onSpeedSwitch(SPEEDS[speedIndex])
        }
        // Shows the starting speed, 1.0X, before any tap.
        updateSpeedText()
    }

    override fun getLayoutId(): Int = R.layout.video_player_layout_vod_control_view

    fun setRateSwitchListener(listener: OnRateSwitchListener?) {
        rateSwitchListener = listener
    }

    fun setSpeedSwitchListener(listener: OnSpeedSwitchListener?) {
        speedSwitchListener = listener
    }

    /**
     * 设置要播放的视频：直播不能拖动进度，隐藏进度条和时间；点播先显示视频时长
     */
    fun setVideoData(videoPackage: VideoPackage, isLive: Boolean) {
        // INVISIBLE rather than GONE keeps their space, so the rest of the bar does not shift
        // between live and on-demand videos.
        progressViews.forEach { it.visibility = if (isLive) View.INVISIBLE else View.VISIBLE }
        if (!isLive && videoPackage.video.duration > 0) {
            // duration is scaled by 1000 because stringForTime takes milliseconds, so 90 becomes
            // 90000; a zero or negative duration leaves the previous text in place.
            totalTimeView.text = PlayerUtils.stringForTime(videoPackage.video.duration * 1000)
        }
    }

    /** 新视频准备播放，倍速回到 1.0 */
    fun onPreparing() {
        // Resets only the index and label; the speed listener is not told about it.
        speedIndex = NORMAL_SPEED_INDEX
        updateSpeedText()
    }

    fun release() {
        rateSwitchListener = null
        speedSwitchListener = null
    }

    private fun updateSpeedText() {
        // Float formatting gives labels such as 0.5X and 1.0X.
        speedView.text = "${SPEEDS[speedIndex]}X"
    }

    companion object {
        private val SPEEDS = floatArrayOf(0.5f, 1.0f, 1.5f, 2.0f)
        /**
         * Index 1 in SPEEDS holds 1.0f.
         */
        private const val NORMAL_SPEED_INDEX = 1
    }
}
