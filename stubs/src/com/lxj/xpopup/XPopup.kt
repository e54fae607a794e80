/*
 * Stand-in for XPopup (com.github.li-xiaojun:XPopup), which the Maven registry does not serve.
 * Only what the app calls, under the (shrunk) names it calls: XPopup.Builder(context).a is the popup
 * configuration handed to a BasePopupView.
 */
package com.lxj.xpopup

import android.content.Context
import com.lxj.xpopup.core.PopupInfo

class XPopup {
    class Builder(val context: Context) {
        @JvmField
        val a = PopupInfo()
    }
}
