/*
 * Stand-in for XPopup (com.github.li-xiaojun:XPopup), which the Maven registry does not serve.
 * Window width t() and height s() in pixels; isInRect(x, y, rect).
 */
package com.lxj.xpopup.util

import android.content.Context
import android.graphics.Rect

object XPopupUtils {
    @JvmStatic
    fun t(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun s(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun isInRect(x: Float, y: Float, rect: Rect): Boolean =
        x >= rect.left && x <= rect.right && y >= rect.top && y <= rect.bottom
}
