/*
 * Stand-in for the app's vendored copy of FloatingX: the settings of an app-wide floating view,
 * built with AppHelper.build { ... }.
 */
package cn.com.elrotor.speech.floatingx.assist.helper

import android.content.Context
import android.view.View
import cn.com.elrotor.speech.floatingx.assist.FxAnimation
import cn.com.elrotor.speech.floatingx.assist.FxGravity
import cn.com.elrotor.speech.floatingx.impl.FxScrollImpl
import com.petterp.floatingx.listener.IFxViewLifecycle

class AppHelper private constructor() {
    var fxContext: Context? = null
    var fxLayoutView: View? = null
    var fxGravity = FxGravity.LEFT_OR_BOTTOM
    var clickListener: ((View) -> Unit)? = null
    var animation: FxAnimation? = null
    var fxScrollListener: FxScrollImpl? = null
    var lifecycle: IFxViewLifecycle? = null

    /** 贴边起始角度（180 为贴左边） */
    var startAngle = 0f
    var enableEdgeAdsorption = false
    var enableAnimation = false

    fun setContext(context: Context) { fxContext = context }

    fun setLayoutView(view: View) { fxLayoutView = view }

    fun setGravity(gravity: FxGravity) { fxGravity = gravity }

    fun setOnClickListener(listener: (View) -> Unit) { clickListener = listener }

    fun setAnimationImpl(animation: FxAnimation) { this.animation = animation }

    fun setScrollListener(listener: FxScrollImpl) { fxScrollListener = listener }

    fun setViewLifecycle(lifecycle: IFxViewLifecycle) { this.lifecycle = lifecycle }

    fun setOffset(startAngle: Float) { this.startAngle = startAngle }

    companion object {
        fun build(block: AppHelper.() -> Unit): AppHelper = AppHelper().apply(block)
    }
}
