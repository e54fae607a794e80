/*
 * Stand-in for XPopup (com.github.li-xiaojun:XPopup), which the Maven registry does not serve.
 * A popup is a full-window layer added over the activity's content: W() runs when it is created,
 * Q() once its content is set up, Z() after it is shown, X() when it is closed; show() shows it and dismiss()
 * closes it. Real names beside them: popupInfo (= a), onCreate() (calls W()), getPopupContentView().
 */
package com.lxj.xpopup.core

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout

open class BasePopupView(context: Context) : FrameLayout(context) {

    @JvmField
    var a: PopupInfo? = null

    var popupInfo: PopupInfo
        get() = a ?: PopupInfo().also { a = it }
        set(value) {
            a = value
        }

    private var created = false

    open fun getImplLayoutId(): Int = 0

    open fun getMaxWidth(): Int = a?.z ?: 0

    open fun getMaxHeight(): Int = 0

    /** 创建时 */
    protected open fun W() {}

    /** 创建时（默认调用 W()） */
    protected open fun onCreate() {
        W()
    }

    /** 弹窗内容：放入的布局（没有时为弹窗自身） */
    fun getPopupContentView(): android.view.View = if (childCount > 0) getChildAt(0) else this

    /** 内容布局好之后 */
    protected open fun Q() {}

    /** 显示之后 */
    protected open fun Z() {}

    /** 放入内容 */
    protected open fun addInnerContent() {}

    /** 显示 */
    open fun show(): BasePopupView {
        val activity = findActivity(context) ?: return this
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return this
        if (!created) {
            created = true
            if (a?.hasShadowBg != false) {
                setBackgroundColor(Color.parseColor("#80000000"))
            }
            setOnClickListener {
                if (a?.b != false) dismiss()
            }
            addInnerContent()
            onCreate()
            Q()
        }
        if (parent == null) {
            // The popup sits in the activity's content view and never listens for the back key, so
            // the back-press setting in popupInfo has no effect here; XPopup closes the popup on
            // back when that setting is on.
            content.addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        post {
            Z()
            a?.xPopupCallback?.onShow(this)
        }
        return this
    }

    /** 关闭 */
    open fun dismiss() {
        if (parent == null) return
        (parent as? ViewGroup)?.removeView(this)
        // The view is removed at once with no closing animation; XPopup animates the popup out
        // before calling onDismiss.
        X()
        a?.xPopupCallback?.onDismiss(this)
    }

    /** 关闭之后 */
    protected open fun X() {}

    /** 弹窗所在的 Activity */
    val activity: Activity?
        get() = findActivity(context)

    private fun findActivity(context: Context?): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> findActivity(context.baseContext)
        else -> null
    }
}
