/*
 * Stand-in for DslTabLayout (com.github.angcyo.DslTablayout:TabLayout), which the Maven registry does not serve.
 * A horizontal row of tab views, centred vertically: a tap on a tab selects it (the selected tab is drawn fully opaque,
 * the others faded) and tells the delegate, which turns its pager, and the config's onSelectIndexChange.
 * The indicator (tabIndicator: a colour bar, or a drawable) is drawn under the selected tab; a selection lays the row out again.
 */
package com.angcyo.tablayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

open class DslTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /** 选中的 tab 改变时（由 ViewPager1Delegate 设置） */
    var onTabSelected: ((Int) -> Unit)? = null

    var currentItemIndex: Int = -1
        private set

    val tabIndicator = DslTabIndicator()

    private val config = DslTabLayoutConfig()

    private val indicatorPaint = Paint()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setWillNotDraw(false)
    }

    fun configTabLayoutConfig(config: DslTabLayoutConfig.() -> Unit) {
        this.config.config()
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        child.setOnClickListener { setCurrentItem(indexOfChild(it), fromUser = true) }
        if (currentItemIndex < 0) setCurrentItem(0) else child.alpha = 0.5f
    }

    override fun removeAllViews() {
        super.removeAllViews()
        currentItemIndex = -1
    }

    @JvmOverloads
    fun setCurrentItem(index: Int, notify: Boolean = true, fromUser: Boolean = false) {
        if (index !in 0 until childCount) return
        for (i in 0 until childCount) getChildAt(i).alpha = if (i == index) 1f else 0.5f
        val from = currentItemIndex
        if (from != index) {
            currentItemIndex = index
            onTabSelected?.invoke(index)
            invalidate()
        }
        if (notify) config.onSelectIndexChange(from, listOf(index), from == index, fromUser)
        // the row lays its tabs out again (the selected one scrolled into view)
        requestLayout()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val tab = getChildAt(currentItemIndex) ?: return
        val drawable = tabIndicator.indicatorDrawable
        val top = height - (drawable?.intrinsicHeight?.takeIf { it > 0 } ?: tabIndicator.indicatorHeight)
        if (drawable != null) {
            drawable.setBounds(tab.left, top, tab.right, height)
            drawable.draw(canvas)
        } else {
            indicatorPaint.color = tabIndicator.indicatorColor
            canvas.drawRect(tab.left.toFloat(), top.toFloat(), tab.right.toFloat(), height.toFloat(), indicatorPaint)
        }
    }
}

/** The selected tab's indicator: a bar of indicatorColor and indicatorHeight, or indicatorDrawable. */
class DslTabIndicator {
    var indicatorColor: Int = 0
    var indicatorHeight: Int = 0
    var indicatorDrawable: Drawable? = null
}

class DslTabLayoutConfig {
    /** a tab was selected: the former index, the selected ones, whether it was selected already, whether by a tap */
    var onSelectIndexChange: (fromIndex: Int, selectIndexList: List<Int>, reselect: Boolean, fromUser: Boolean) -> Unit = { _, _, _, _ -> }
}
