/*
 * Stand-in for XPopup (com.github.li-xiaojun:XPopup), which the Maven registry does not serve.
 * A popup's life-cycle callback: its showing and its closing are called.
 */
package com.lxj.xpopup.interfaces

import com.lxj.xpopup.core.BasePopupView

open class SimpleCallback {
    /** 弹窗显示之后 */
    open fun onShow(popupView: BasePopupView) {}

    /** 弹窗关闭之后 */
    open fun onDismiss(popupView: BasePopupView) {}
}
