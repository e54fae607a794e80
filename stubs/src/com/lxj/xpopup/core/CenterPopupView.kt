/*
 * Stand-in for XPopup (com.github.li-xiaojun:XPopup), which the Maven registry does not serve.
 * A popup whose layout (getImplLayoutId) sits in the middle of the window, at most getMaxWidth /
 * getMaxHeight in size when they are set.
 */
package com.lxj.xpopup.core

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater

open class CenterPopupView(context: Context) : BasePopupView(context) {

    override fun addInnerContent() {
        val impl = LayoutInflater.from(context).inflate(getImplLayoutId(), this, false)
        val params = LayoutParams(impl.layoutParams?.width ?: LayoutParams.WRAP_CONTENT, impl.layoutParams?.height ?: LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        if (getMaxWidth() > 0 && (params.width == LayoutParams.MATCH_PARENT || params.width > getMaxWidth())) params.width = getMaxWidth()
        if (getMaxHeight() > 0 && (params.height == LayoutParams.MATCH_PARENT || params.height > getMaxHeight())) params.height = getMaxHeight()
        // 点击内容不关闭弹窗
        impl.isClickable = true
        addView(impl, params)
    }
}
