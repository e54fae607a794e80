/*
 * Returns Typeface.DEFAULT to every caller that asks for a text typeface.
 */
package cn.com.elrotor.mobile.common.utils

import android.graphics.Typeface

/** 界面文字的字体：本应用用系统默认字体 */
object FontUtil {
    @JvmStatic
    fun getTypeface(): Typeface = Typeface.DEFAULT
}
