/*
 * Player control component drawn over a video. attach stores the ControlWrapper, and
 * onPlayStateChanged switches the thumbnail, play button and loading indicator as playback moves
 * between states. onRootClick toggles playback, and onTouchEvent turns short presses into
 * performClick calls. onClick routes child clicks to onTitleClick, onHeadClick, onCommentClick and
 * onShareClick, which do nothing here and are meant to be overridden.
 */
package cn.com.elrotor.mobile.common.views.videodetail

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.Toast

import androidx.databinding.ViewDataBinding

import cn.com.elrotor.mobile.base.customview.BaseCustomView
import cn.com.elrotor.mobile.common.R
import cn.com.elrotor.mobile.base.customview.BaseViewModel
import cn.com.elrotor.mobile.common.services.SPIInstance

import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.controller.IControlComponent
import xyz.doikki.videoplayer.util.L

/**
 * 视频详情播放控件
 */
open class VideoDetailView<T : ViewDataBinding, D : BaseViewModel> : BaseCustomView<T, D>, IControlComponent, View.OnClickListener {
    /**
     * Defaults to the system touch slop. Movement below it on both axes counts as a tap and
     * triggers performClick.
     */
    var mScaledTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Press position in whole pixels, recorded on ACTION_DOWN and compared on ACTION_UP.
     */
    private var downX //手指按下时的坐标
            = 0
    private var downY = 0
    /**
     * Null until attach() is called; every use goes through ?. so calls made before attaching are
     * skipped.
     */
    var mControlWrapper: ControlWrapper? = null

    override fun getView(): VideoDetailView<T, D> {
        return this
    }

    /**
     * Both constructors need a non-null AttributeSet.
     */
    constructor(context: Context, attributes: AttributeSet) : super(context, attributes)
    constructor(context: Context, attributes: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributes,
        defStyleAttr
    )

    override fun attach(controlWrapper: ControlWrapper) {
        this.mControlWrapper = controlWrapper
    }

    override fun setViewLayoutId(): Int {
        return R.layout.base_video_detail_view
    }

    override fun setDataToView(data: D?) {

    }

    override fun onPlayerStateChanged(playerState: Int) {

    }

    override fun onPlayStateChanged(playState: Int) {
        // The values match the states named in each log line; any other state is ignored.
        when (playState) {
            0 -> {
                L.e("STATE_IDLE " + hashCode())
                (findViewById<View>(R.id.iv_thumb) as ImageView).visibility = View.VISIBLE
            }
            3 -> {
                L.e("STATE_PLAYING " + hashCode())
                // Reaching the playing state hides loading, starts progress updates, and hides
                // both the play button and the thumbnail.
                hideLoading()
                mControlWrapper?.startProgress()
                (findViewById<View>(R.id.play_btn) as ImageView).visibility = View.GONE
                (findViewById<View>(R.id.iv_thumb) as ImageView).visibility = View.GONE
                //切换到播放时，先暂停音频播放
                SPIInstance.audioPlayerService?.pause()
            }
            4 -> {
                L.e("STATE_PAUSED " + hashCode())
                (findViewById<View>(R.id.iv_thumb) as ImageView).visibility = View.GONE
                (findViewById<View>(R.id.play_btn) as ImageView).visibility = View.VISIBLE
            }
            -1 -> {
                L.e("STATE_ERROR " + hashCode())
                // On error only a toast is shown; the thumbnail and buttons keep their current
                // visibility.
                Toast.makeText(context, R.string.dkplayer_error_message, Toast.LENGTH_SHORT).show()
            }
            2 -> {
                L.e("STATE_PREPARED " + hashCode());
            }
            else -> {}
        }
    }

    override fun setProgress(duration: Int, position: Int) {

    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x.toInt()
                downY = event.y.toInt()
                // Returning true on down is what makes the view receive the later events of the
                // same gesture, including ACTION_UP.
                return true
            }
            MotionEvent.ACTION_UP -> {
                //手指按下和松开间的距离
                val deltaX = event.x.toInt() - downX
                val deltaY = event.y.toInt() - downY

                //手指松开的时候检测：手指按下和松开间的距离小于阈值时，才触发点击
                if (Math.abs(deltaX) < mScaledTouchSlop && Math.abs(deltaY) < mScaledTouchSlop) {
                    performClick()
                }
            }
        }
        // Every event other than ACTION_DOWN returns false, including ACTION_UP after a click.
        return false
    }


    override fun onRootClick(view: View?) {
        // Does nothing before attach() has set the wrapper.
        mControlWrapper?.togglePlay()
    }

    override fun onClick(v: View) {
        // Views with other ids are ignored.
        val id = v.id
        if (id == R.id.btn_share) {
            onShareClick()
        } else if (id == R.id.head_ll) {
            onHeadClick()
        } else if (id == R.id.comment_ll) {
            onCommentClick()
        } else if (id == R.id.btn_title_content) {
            onTitleClick()
        }
    }

    open fun onTitleClick() {

    }

    open fun onHeadClick() {

    }

    open fun onCommentClick() {

    }

    open fun onShareClick() {

    }

    open fun showLoading() {
        // Throws ClassCastException if loading_view's drawable is not an AnimationDrawable; the
        // view is shown before the animation starts.
        val view2 = findViewById<View>(R.id.loading_view) as ImageView
        view2.visibility = View.VISIBLE
        (view2.drawable as AnimationDrawable).start()
    }

    open fun hideLoading() {
        // Hides the view and then stops its animation, with the same AnimationDrawable requirement
        // as showLoading.
        val view2 = findViewById<View>(R.id.loading_view) as ImageView
        view2.visibility = View.GONE
        (findViewById<View>(R.id.loading_view) as ImageView).drawable.let {
            (it as AnimationDrawable).stop()
        }
    }

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {

    }

    override fun onLockStateChanged(isLocked: Boolean) {

    }
}
