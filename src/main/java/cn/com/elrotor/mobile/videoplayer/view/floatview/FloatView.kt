/*
 * Wraps a FrameLayout in an overlay window from the application WindowManager, sized for landscape
 * video at first. setPortraitVideo recomputes width and height from the screen width and applies
 * them at once if the window is showing. show and hide add and remove the window and track this
 * with showing, so repeated calls do nothing.
 */
package cn.com.elrotor.mobile.videoplayer.view.floatview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.WindowManager
import android.widget.FrameLayout

/**
 * 悬浮窗：显示在所有页面之上的小窗口，播放器加入其中（需要悬浮窗权限）
 */
@SuppressLint("ViewConstructor")
class FloatView(context: Context) : FrameLayout(context.applicationContext) {

    private val windowManager =
        context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    private val params = WindowManager.LayoutParams().apply {
        // TYPE_APPLICATION_OVERLAY is the overlay window type from Android O on; earlier versions
        // use TYPE_PHONE.
        type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            @Suppress("DEPRECATION")
            WindowManager.LayoutParams.TYPE_PHONE
        }
        format = PixelFormat.TRANSLUCENT
        // Without focus, key events such as back go to the window underneath instead of the
        // floating view.
        flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        // 停靠在屏幕右下方
        gravity = Gravity.END or Gravity.BOTTOM
        // With END and BOTTOM gravity, x and y are offsets from the right and bottom edges, for
        // example 36 and 360 pixels at density 3.0.
        x = dp(12)
        y = dp(120)
    }

    /** 是否已加入窗口 */
    private var showing = false

    init {
        setPortraitVideo(false)
    }

    /**
     * 竖屏视频用竖长的窗口，横屏视频用横长的窗口
     */
    fun setPortraitVideo(isPortraitVideo: Boolean) {
        val screenWidth = resources.displayMetrics.widthPixels
        if (isPortraitVideo) {
            // On a 1080-pixel-wide screen, portrait gives 324 by 576 pixels and landscape gives
            // 540 by 303, the 303.75 being truncated by integer division.
            params.width = screenWidth * 3 / 10
            params.height = params.width * 16 / 9
        } else {
            params.width = screenWidth / 2
            params.height = params.width * 9 / 16
        }
        // When not showing, the new size takes effect on the next show, because addView uses these
        // same params.
        if (showing) {
            windowManager.updateViewLayout(this, params)
        }
    }

    fun show() {
        if (showing) return
        windowManager.addView(this, params)
        showing = true
    }

    fun hide() {
        if (!showing) return
        windowManager.removeViewImmediate(this)
        showing = false
    }

    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()
}
