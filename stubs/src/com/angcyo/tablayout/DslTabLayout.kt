/*
 * Stand-in for DslTabLayout (com.github.angcyo.DslTablayout:TabLayout), which the Maven registry does not serve.
 * A horizontal row of tab views: a tap on a tab selects it (the selected tab is drawn fully opaque,
 * the others faded) and tells the delegate, which turns its pager.
 */
package com.angcyo.tablayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

open class DslTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /** 选中的 tab 改变时（由 ViewPager1Delegate 设置） */
    var onTabSelected: ((Int) -> Unit)? = null

    var currentItemIndex: Int = -1
        private set

    init {
        orientation = HORIZONTAL
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        child.setOnClickListener { setCurrentItem(indexOfChild(it)) }
        if (currentItemIndex < 0) setCurrentItem(0) else child.alpha = 0.5f
    }

    override fun removeAllViews() {
        super.removeAllViews()
        currentItemIndex = -1
    }

    fun setCurrentItem(index: Int) {
        if (index !in 0 until childCount) return
        for (i in 0 until childCount) getChildAt(i).alpha = if (i == index) 1f else 0.5f
        if (currentItemIndex != index) {
            currentItemIndex = index
            onTabSelected?.invoke(index)
        }
    }
}
