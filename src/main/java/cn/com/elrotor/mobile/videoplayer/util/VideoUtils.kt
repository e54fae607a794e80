/*
 * Detaches a view from its parent; a null view or a parent that is not a ViewGroup leaves
 * everything unchanged.
 */
package cn.com.elrotor.mobile.videoplayer.util

import android.view.View
import android.view.ViewGroup

object VideoUtils {

    /**
     * 将 View 从父控件中移除，以便加入另一个容器
     */
    @JvmStatic
    fun removeViewFromParent(v: View?) {
        (v?.parent as? ViewGroup)?.removeView(v)
    }
}
