/*
 * Adds a red "+1" to the center of the foreground activity's content view, then floats it up 120
 * px and fades it out over 600 ms.
 */
package cn.com.elrotor.mobile.common.views

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import cn.com.elrotor.mobile.base.foreground.ForegroundManager

/**
 * 点赞动画：当前页面中间浮起一个“+1”并淡出
 */
object ZanAnimPopupView {
    @JvmStatic
    fun show() {
        // With no foreground activity or no content view, nothing happens.
        val activity = ForegroundManager.getInstance().currentActivity ?: return
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val text = TextView(activity).apply {
            text = "+1"
            textSize = 28f
            setTextColor(Color.parseColor("#E53935"))
        }
        content.addView(text, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // The view removes itself when the animation ends, so repeated calls leave no views
        // behind.
        text.animate().translationY(-120f).alpha(0f).setDuration(600).withEndAction { content.removeView(text) }.start()
    }
}
