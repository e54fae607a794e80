/*
 * Stand-in for XPopup (com.github.li-xiaojun:XPopup), which the Maven registry does not serve:
 * the callback of a confirm popup.
 */
package com.lxj.xpopup.interfaces

fun interface OnConfirmListener {
    fun onConfirm()
}
