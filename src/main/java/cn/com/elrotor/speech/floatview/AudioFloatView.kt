/*
 * A floating audio control that shows the current track's title and a spinning cover, and has
 * previous, play/pause and next buttons that forward to SPIInstance.audioPlayerService. It
 * switches between a collapsed width (x70) and an expanded width (x250) that also reveals
 * expandLayout. A second toggle while expanded hides the view and opens the player detail. A
 * 3.5-second countdown collapses an expanded view through hide(): refreshUi, toggleExpand and
 * onScrollUp restart it, and onScrollDown cancels it. hide acts only while FloatingX reports the
 * window as shown, and the width shrinks 500 ms later on the main looper.
 */
package cn.com.elrotor.speech.floatview

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.base.util.ViewHideAnimation
import cn.com.elrotor.mobile.base.widget.GlideCircleWithBorder
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.audio.AudioPlayState
import cn.com.elrotor.mobile.speech.R
import cn.com.elrotor.mobile.speech.databinding.AudioFloatViewBinding
import cn.com.elrotor.speech.floatingx.FloatingX
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class AudioFloatView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Only onFinish matters: it fires once, 3500 ms after start, unless cancelTimer runs first.
     */
    private var timer: CountDownTimer = object : CountDownTimer(3500, 1000) {
        override fun onTick(p0: Long) {
            // do nothing
        }

        override fun onFinish() {
            // This collapses an expanded view that went untouched for the whole countdown.
            hide()
        }
    }

    private val binding: AudioFloatViewBinding

    // 旋转动画
    private val rotateAnimator: ObjectAnimator

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The binding is inflated with no parent and is attached later by addView at the end of
        // init.
        binding = AudioFloatViewBinding.inflate(inflater)

        // 创建动画，旋转360度
        rotateAnimator = ObjectAnimator.ofFloat(binding.coverImage, "rotation", 0f, 360f)

        // The animator is configured before refreshUi because refreshUi may start it, and it needs
        // the 30 s duration and infinite repeat already set.
        setupListeners()
        setupAnimator()

        // expanded is still false here, so this call only syncs the title, buttons and rotation;
        // startTimer inside it does nothing.
        refreshUi()

        addView(binding.root)
    }



    /**
     * 折叠悬浮窗
     */
    private fun collapse(audioFloatView: AudioFloatView) {
        // Changes to lp take effect only when it is assigned back to contentLayout. The parameter
        // is used only for its resources.
        val lp = binding.contentLayout.layoutParams
        lp.width = audioFloatView.resources.getDimensionPixelSize(R.dimen.x70)
        binding.contentLayout.layoutParams = lp
        expanded = false
    }

    private fun onPreviousClick(view: View) {
        SPIInstance.audioPlayerService?.previous()
    }

    private fun onPlayPauseClick(view: View) {
        SPIInstance.audioPlayerService?.apply {
            // PLAYING pauses, PAUSED resumes, STOPPED reloads, and any other state is ignored;
            // nothing happens if the service is null.
            when (getPlayState().value) {
                AudioPlayState.PLAYING -> pause()
                AudioPlayState.PAUSED -> resume()
                AudioPlayState.STOPPED -> reload()
                else -> {
                    // do nothing
                }
            }
        }
    }

    private fun onNextClick(view: View) {
        SPIInstance.audioPlayerService?.next()
    }

    /**
     * 加载封面
     */
    private fun loadCover(color: Int, context: Context?, imageView: ImageView?) {
        val options = RequestOptions()
        options.transform(
            GlideCircleWithBorder(1, color)
        )

        // context and imageView must be non-null when the posted task runs.
        Glide.with(context!!).load(R.mipmap.icon_mp3_cover).apply(options).into(imageView!!)
    }

    /**
     * 是否正在显示
     */
    fun isFloatingVisible(): Boolean {
        // Because && short-circuits, control() is only called after FloatingX reports that it is
        // installed.
        return FloatingX.isInstalled() && FloatingX.control().isShow()
    }

    /**
     * 隐藏悬浮窗
     */
    fun hide() {
        // When the window is not shown, nothing changes and expanded keeps its value.
        if (isFloatingVisible()) {
            ViewHideAnimation.gone(binding.expandLayout)
            val audioFloatView = this
            // The width is shrunk and expanded is cleared only after expandLayout has begun
            // hiding.
            Handler(Looper.getMainLooper()).postDelayed({
                collapse(audioFloatView)
            }, 500)
        }
    }

    private fun setupAnimator() {
        // One full turn takes 30 s at constant speed and repeats until end() is called.
        rotateAnimator.duration = 30000
        rotateAnimator.interpolator = LinearInterpolator()
        rotateAnimator.repeatCount = ObjectAnimator.INFINITE
    }

    private fun setupListeners() {
        loadCoverAsync(ComposeBaseApplication.instance, binding.coverImage, Color.parseColor("#D8D8D8"))

        binding.previousButton.setOnClickListener(::onPreviousClick)
        binding.playPauseButton.setOnClickListener(::onPlayPauseClick)
        binding.nextButton.setOnClickListener(::onNextClick)
        binding.titleText.isSelected = true

    }


    private var expanded = false;

    fun isExpanded(): Boolean {
        return expanded
    }

    /**
     * 异步加载封面
     */
    @SuppressLint("CheckResult")
    fun loadCoverAsync(
        context: Context?, imageView: ImageView?, color: Int
    ) {
        // Even on the main thread the load is posted, so it runs on a later pass of the looper.
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post { loadCover(color, context, imageView) }
    }

    /**
     * 切换展开状态
     */
    fun toggleExpand() {
        // The first tap widens the view to x250, reveals expandLayout at height x190 and starts
        // the countdown. A tap while expanded hides the view and opens the detail.
        if (!expanded) {
            expanded = true
            val lp = binding.contentLayout.layoutParams
            lp.width = resources.getDimensionPixelSize(R.dimen.x250)
            binding.contentLayout.layoutParams = lp
            ViewHideAnimation.visible(binding.expandLayout, resources.getDimensionPixelSize(R.dimen.x190))
            startTimer()
        } else {
            hide()
            SPIInstance.audioPlayerService?.openDetail()
        }
    }

    /** 展开时按住悬浮窗：松手前不自动收起 */
    val hasScrolled get() = expanded

    /**
     * While the view is held, the countdown is stopped so it cannot collapse mid-gesture.
     */
    fun onScrollDown() = cancelTimer()

    fun onScrollUp() = startTimer()

    private fun startTimer() {
        // A collapsed or hidden view never gets a collapse countdown.
        if (isFloatingVisible() && expanded) {
            timer.start()
        }
    }

    private fun cancelTimer() {
        timer.cancel()
    }

    /**
     * 刷新UI
     */
    fun refreshUi() {
        // The timer is cancelled first and started again at the end, so every refresh grants a
        // fresh 3.5 s.
        cancelTimer()
        SPIInstance.audioPlayerService?.apply {
            // With no service or no current item, the UI is left as is and only the timer is
            // restarted.
            getCurrentItem().value?.apply {
                binding.titleText.text = title
                // For example, a playlist of size 1 hides next, while size 2 shows it.
                if (SPIInstance.audioPlayerService!!.getPlayListSize() > 1) {
                    binding.nextButton.visibility = VISIBLE
                } else {
                    binding.nextButton.visibility = GONE
                }
                val playState = SPIInstance.audioPlayerService!!.getPlayState().value

                when (playState) {
                    AudioPlayState.STOPPED -> {
                        binding.playPauseButton.setImageResource(R.drawable.ic_audio_float_play)
                        // end() jumps to 360°, which looks the same as 0°, so a stopped cover sits
                        // upright and start() spins it again from 0°.
                        rotateAnimator.end()
                    }

                    AudioPlayState.PLAYING -> {
                        binding.playPauseButton.setImageResource(R.drawable.ic_audio_float_pause)
                        rotateAnimator.start()
                    }

                    AudioPlayState.PAUSED -> {
                        binding.playPauseButton.setImageResource(R.drawable.ic_audio_float_play)
                        rotateAnimator.end()
                    }

                    else -> {
                        // do nothing
                    }
                }
            }
        }
        startTimer()
    }
}
