/*
 * Animates a view's layoutParams width over 300 ms, from 0 up to a target width to show it, or
 * from its current width down to 0 to hide it.
 */
package cn.com.elrotor.mobile.base.util

import android.animation.ValueAnimator
import android.view.View

/**
 * 横向展开、收起一个 View：宽度渐变，收起后为 GONE
 */
object ViewHideAnimation {

    @JvmStatic
    fun visible(view: View, width: Int) {
        view.visibility = View.VISIBLE
        animateWidth(view, 0, width) {}
    }

    @JvmStatic
    fun gone(view: View) {
        animateWidth(view, view.width, 0) { view.visibility = View.GONE }
    }

    private fun animateWidth(view: View, from: Int, to: Int, end: () -> Unit) {
        ValueAnimator.ofInt(from, to).apply {
            duration = 300
            addUpdateListener {
                view.layoutParams = view.layoutParams.apply { width = it.animatedValue as Int }
                // end runs when the animated fraction reaches 1, so gone sets GONE only after the
                // width has reached 0.
                if (it.animatedFraction >= 1f) end()
            }
        }.start()
    }
}
