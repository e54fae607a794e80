/*
 * Stand-in for the app's vendored copy of FloatingX (cn.com.elrotor.speech.floatingx, not in the
 * repository; io.github.petterpx:floatingx is not served): one app-wide floating view.
 * show(activity) puts the view over that activity's content (at the helper's gravity, above the
 * bottom bar) and follows the user: each activity that resumes while it is shown gets it. A tap
 * calls the helper's click listener; a drag moves it, and with edge adsorption it settles on the
 * nearer side when released. hide() removes it until the next show; uninstallAll() drops it.
 */
package cn.com.elrotor.speech.floatingx

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import cn.com.elrotor.speech.floatingx.assist.helper.AppHelper
import kotlin.math.abs

object FloatingX {
    private var helper: AppHelper? = null
    private var container: FrameLayout? = null
    private var shown = false

    private val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            if (shown) attach(activity)
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    fun install(helper: AppHelper) {
        uninstallAll()
        this.helper = helper
        val context = helper.fxContext!!
        val view = helper.fxLayoutView!!
        container = FrameLayout(context).apply {
            addView(view)
            setOnClickListener { v -> helper.clickListener?.invoke(view) }
            setOnTouchListener(DragListener(helper))
        }
        helper.lifecycle?.c(view)
        (context.applicationContext as? Application)?.registerActivityLifecycleCallbacks(callbacks)
    }

    fun isInstalled() = helper != null

    fun control() = Control

    fun uninstallAll() {
        val old = helper ?: return
        Control.hide()
        (old.fxContext?.applicationContext as? Application)?.unregisterActivityLifecycleCallbacks(callbacks)
        old.lifecycle?.f()
        helper = null
        container = null
    }

    private fun attach(activity: Activity) {
        val box = container ?: return
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        if (box.parent === content) return
        detach()
        val density = activity.resources.displayMetrics.density
        content.addView(box, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, helper!!.fxGravity.value).apply {
            bottomMargin = (80 * density).toInt()
        })
        if (helper!!.enableAnimation) helper!!.animation?.fromAnimator(box)?.start()
        helper!!.lifecycle?.b()
    }

    private fun detach() {
        val box = container ?: return
        val parent = box.parent as? ViewGroup ?: return
        helper?.lifecycle?.d()
        parent.removeView(box)
        helper?.lifecycle?.e()
    }

    object Control {
        val view: View? get() = helper?.fxLayoutView

        fun show(activity: Activity) {
            if (helper == null) return
            shown = true
            attach(activity)
        }

        fun hide() {
            shown = false
            detach()
        }

        fun isShow() = shown && container?.parent != null
    }

    /** 拖动：按下/抬起报给 scrollListener，移动超过触摸阈值时跟手，松手后贴边 */
    private class DragListener(private val helper: AppHelper) : View.OnTouchListener {
        private var downX = 0f
        private var downY = 0f
        private var startX = 0f
        private var startY = 0f
        private var dragging = false

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX; downY = event.rawY
                    startX = v.translationX; startY = v.translationY
                    dragging = false
                    helper.fxScrollListener?.down()
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - downX
                    val dy = event.rawY - downY
                    if (!dragging && (abs(dx) > ViewConfiguration.get(v.context).scaledTouchSlop || abs(dy) > ViewConfiguration.get(v.context).scaledTouchSlop)) dragging = true
                    if (dragging) {
                        v.translationX = startX + dx
                        v.translationY = startY + dy
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    helper.fxScrollListener?.up()
                    if (dragging && helper.enableEdgeAdsorption) {
                        val parentWidth = (v.parent as? View)?.width ?: 0
                        val toRight = v.left + v.translationX + v.width / 2 > parentWidth / 2
                        v.animate().translationX(if (toRight) (parentWidth - v.width - v.left).toFloat() else 0f).start()
                    }
                }
            }
            return dragging
        }
    }
}
