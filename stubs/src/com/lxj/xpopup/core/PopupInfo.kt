/*
 * Stand-in for XPopup (com.github.li-xiaojun:XPopup), which the Maven registry does not serve.
 * The popup configuration, under the field names the app uses.
 */
package com.lxj.xpopup.core

class PopupInfo {
    /** 按返回键时关闭 */
    @JvmField
    var a: Boolean? = true

    /** 点击弹窗外部时关闭 */
    @JvmField
    var b: Boolean? = true

    /** 弹窗下显示半透明遮罩 */
    @JvmField
    var hasShadowBg: Boolean? = true

    /** 显示、关闭时的回调 */
    @JvmField
    var xPopupCallback: com.lxj.xpopup.interfaces.SimpleCallback? = null

    /** 弹窗最大宽度（像素），0 为不限 */
    @JvmField
    var z: Int = 0

    // 以下几项只被记下，本替身不用
    @JvmField
    var A: Boolean = false

    @JvmField
    var o: Boolean = false

    @JvmField
    var D: Boolean = false

    @JvmField
    var B: Boolean = false

    @JvmField
    var E: Boolean = false

    @JvmField
    var J: Boolean = false
}
