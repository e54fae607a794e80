/*
 * Animates a view's layout height over 200 ms. Showing grows it from 0 to the given height; hiding
 * shrinks it from its current height to 0 and then sets it GONE.
 */
package cn.com.elrotor.mobile.xhnnews.utils

import android.animation.ValueAnimator
import android.view.View

/**
 * 展开、收起一个 View：高度渐变，收起后为 GONE
 */
object ViewVisibleGoneAnimation {

    @JvmStatic
    fun show(view: View, height: Int) {
        view.visibility = View.VISIBLE
        animateHeight(view, 0, height) {}
    }

    @JvmStatic
    fun hide(view: View) {
        animateHeight(view, view.height, 0) { view.visibility = View.GONE }
    }

    private fun animateHeight(view: View, from: Int, to: Int, end: () -> Unit) {
        ValueAnimator.ofInt(from, to).apply {
            duration = 200
            addUpdateListener {
                view.layoutParams = view.layoutParams.apply { height = it.animatedValue as Int }
                // end runs on the last frame, once the fraction reaches 1.
                if (it.animatedFraction >= 1f) end()
            }
        }.start()
    }
}
