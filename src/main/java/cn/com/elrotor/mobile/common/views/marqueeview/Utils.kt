package cn.com.elrotor.mobile.common.views.marqueeview

import android.content.Context

/** 尺寸换算 */
object Utils {
    /** 像素转成 sp（按系统字体缩放） */
    @JvmStatic
    fun px2sp(context: Context, pxValue: Float): Int =
        (pxValue / context.resources.displayMetrics.scaledDensity + 0.5f).toInt()
}
