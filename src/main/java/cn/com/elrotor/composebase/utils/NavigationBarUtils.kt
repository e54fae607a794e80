/*
 * Returns the bottom inset of the navigation bar from the decor view's root insets, or 0 while
 * those insets are unavailable.
 */
package cn.com.elrotor.composebase.utils

import android.app.Activity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * 底部导航栏的高度（像素），没有导航栏时为 0
 */
fun getNavigationBarHeight(activity: Activity): Int {
    val insets = ViewCompat.getRootWindowInsets(activity.window.decorView) ?: return 0
    return insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
}
