/*
 * A single LiveData holding the app-wide font size level, starting at 1.
 */
package cn.com.elrotor.mobile.common.utils

import androidx.lifecycle.MutableLiveData

/** 全局字号档位 */
object FontSizeUtil {
    @JvmStatic
    val fontSizeLevel = MutableLiveData(1f)
}
