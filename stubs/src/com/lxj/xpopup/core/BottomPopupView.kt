/*
 * Stand-in for XPopup (com.github.li-xiaojun:XPopup), which the Maven registry does not serve.
 * A popup whose layout (getImplLayoutId) sits at the bottom of the window, as wide as the window.
 */
package com.lxj.xpopup.core

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater

open class BottomPopupView(context: Context) : BasePopupView(context) {

    /** 构造时调用：本替身在显示时才放入内容，这里无事可做 */
    protected fun G() {}

    /**
     * No slide-in and no drag-down-to-close here; XPopup's bottom popup has both.
     */
    override fun addInnerContent() {
        val impl = LayoutInflater.from(context).inflate(getImplLayoutId(), this, false)
        val params = LayoutParams(LayoutParams.MATCH_PARENT, impl.layoutParams?.height ?: LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
        // 点击内容不关闭弹窗
        impl.isClickable = true
        addView(impl, params)
    }
}
