/*
 * Stand-in for XPopup (com.github.li-xiaojun:XPopup), which the Maven registry does not serve.
 * Window width t() and height s() in pixels.
 */
package com.lxj.xpopup.util

import android.content.Context

object XPopupUtils {
    @JvmStatic
    fun t(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun s(context: Context): Int = context.resources.displayMetrics.heightPixels
}
