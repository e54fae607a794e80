/*
 * A ViewPager that pages vertically: it swaps touch coordinates before the pager reads them and
 * moves pages along y instead of x.
 */
package cn.com.elrotor.mobile.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * 上下翻页的 ViewPager：触摸的横竖坐标互换，页面按竖向移动
 */
class VerticalViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    init {
        // translationX undoes the pager's horizontal shift; pages outside -1..1 get no vertical
        // offset.
        setPageTransformer(true) { page: View, position: Float ->
            page.translationX = page.width * -position
            page.translationY = if (position in -1f..1f) page.height * position else 0f
        }
    }

    private fun swapXY(ev: MotionEvent): MotionEvent {
        // The event is changed in place; in a 1080x1920 view, (100, 1440) becomes (810, about
        // 178). A second call restores it, which onInterceptTouchEvent uses to hand children the
        // original event.
        ev.setLocation(ev.y / height * width, ev.x / width * height)
        return ev
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val intercepted = super.onInterceptTouchEvent(swapXY(ev))
        swapXY(ev)
        return intercepted
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean = super.onTouchEvent(swapXY(ev))
}
