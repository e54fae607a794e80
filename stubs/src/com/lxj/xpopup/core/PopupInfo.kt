/*
 * Stand-in for XPopup (com.github.li-xiaojun:XPopup), which the Maven registry does not serve.
 * The popup configuration, under the field names the app uses.
 */
package com.lxj.xpopup.core

class PopupInfo {
    /** 点击弹窗外部时关闭 */
    @JvmField
    var b: Boolean? = true

    /** 弹窗下显示半透明遮罩 */
    @JvmField
    var d: Boolean? = true
}
