/*
 * Lays out every item left to right in rows and starts a new row when the next item would pass the
 * right padding edge. Each row is as tall as its tallest item.
 */
package cn.com.elrotor.mobile.xhnsearch.search.zhengwuitemview

import androidx.recyclerview.widget.RecyclerView

/**
 * 标签流式布局：从左到右排列，一行放不下时换行
 */
class ChipsLayoutManager : RecyclerView.LayoutManager() {

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // All views are detached and laid out again on each pass, and none are skipped for being
        // off screen.
        detachAndScrapAttachedViews(recycler)
        val right = width - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var lineHeight = 0
        for (i in 0 until state.itemCount) {
            val view = recycler.getViewForPosition(i)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            val lp = view.layoutParams as RecyclerView.LayoutParams
            val w = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin
            val h = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin
            // Example: with a right edge of 300, x at 250 and an item 80 wide, 330 > 300, so the
            // item starts a new row. An item wider than the row stays at the start of its line.
            if (x + w > right && x > paddingLeft) {
                x = paddingLeft
                y += lineHeight
                lineHeight = 0
            }
            layoutDecoratedWithMargins(view, x, y, x + w, y + h)
            x += w
            lineHeight = maxOf(lineHeight, h)
        }
    }
}
