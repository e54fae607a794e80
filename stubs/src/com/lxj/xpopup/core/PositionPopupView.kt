/*
 * Stand-in for XPopup (com.github.li-xiaojun:XPopup), which the Maven registry does not serve.
 * A popup whose layout (getImplLayoutId) is inflated when it is constructed, so a subclass can find
 * its views in its constructor; it sits at the top centre of the window.
 */
package com.lxj.xpopup.core

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater

open class PositionPopupView(context: Context) : BasePopupView(context) {

    init {
        val impl = LayoutInflater.from(context).inflate(getImplLayoutId(), this, false)
        val params = LayoutParams(impl.layoutParams?.width ?: LayoutParams.WRAP_CONTENT, impl.layoutParams?.height ?: LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.CENTER_HORIZONTAL)
        impl.isClickable = true
        addView(impl, params)
    }
}
