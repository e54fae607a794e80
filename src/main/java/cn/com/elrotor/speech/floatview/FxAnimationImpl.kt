/*
 * Floating-window animators that fade the container's alpha from 0 to 1 on entry and from 1 to 0
 * on removal, each over 300 ms.
 */
package cn.com.elrotor.speech.floatview

import android.animation.Animator
import android.animation.ObjectAnimator
import android.widget.FrameLayout
import cn.com.elrotor.speech.floatingx.assist.FxAnimation

/**
 * 悬浮窗出现时淡入，移除时淡出
 */
class FxAnimationImpl : FxAnimation() {
    /**
     * A null view gives a null Animator, meaning no animation is run.
     */
    override fun fromAnimator(view: FrameLayout?): Animator? =
        view?.let { ObjectAnimator.ofFloat(it, "alpha", 0f, 1f).setDuration(300) }

    override fun toAnimator(view: FrameLayout?): Animator? =
        view?.let { ObjectAnimator.ofFloat(it, "alpha", 1f, 0f).setDuration(300) }
}
