/*
 * Stand-in for XPopup (com.github.li-xiaojun:XPopup), which the Maven registry does not serve.
 * Only what the app calls, under the (shrunk) names it calls: XPopup.Builder(context).a is the popup
 * configuration handed to a BasePopupView (popupInfo from Kotlin); asCustom hands it to the popup.
 */
package com.lxj.xpopup

import android.content.Context
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.PopupInfo

class XPopup {
    class Builder(val context: Context?) {
        @JvmField
        val a = PopupInfo()

        val popupInfo: PopupInfo
            get() = a

        fun dismissOnTouchOutside(value: Boolean): Builder {
            a.b = value
            return this
        }

        fun dismissOnBackPressed(value: Boolean): Builder {
            a.a = value
            return this
        }

        fun setPopupCallback(callback: com.lxj.xpopup.interfaces.SimpleCallback): Builder {
            a.xPopupCallback = callback
            return this
        }

        /** 弹窗随软键盘上移：本替身的窗口不随键盘变化 */
        @Suppress("UNUSED_PARAMETER")
        fun moveUpToKeyboard(value: Boolean): Builder = this

        fun asCustom(popupView: BasePopupView): BasePopupView {
            popupView.a = a
            return popupView
        }
    }
}
