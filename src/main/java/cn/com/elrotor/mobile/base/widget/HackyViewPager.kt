/*
 * Passes touch interception to ViewPager, but when that throws IllegalArgumentException it returns
 * false, leaving the touch to the child instead of crashing.
 */
package cn.com.elrotor.mobile.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * 图集用的 ViewPager：页面中的图片缩放时多指触摸会让 ViewPager 抛出 IllegalArgumentException，这里吞掉
 */
class HackyViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        try {
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            false
        }
}
