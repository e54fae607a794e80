/*
 * Stand-in for the app's vendored copy of FloatingX: the show and hide animations of the floating
 * view (fromAnimator when it appears, toAnimator when it is removed).
 */
package cn.com.elrotor.speech.floatingx.assist

import android.animation.Animator
import android.widget.FrameLayout

abstract class FxAnimation {
    abstract fun fromAnimator(view: FrameLayout?): Animator?

    abstract fun toAnimator(view: FrameLayout?): Animator?
}
