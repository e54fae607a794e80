/*
 * Reports the vertical scroll offset as the sum of the recorded heights of the rows above the
 * first visible one, plus how far that row is scrolled out.
 */
package cn.com.elrotor.mobile.common.views

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 竖直列表的 LayoutManager：各行高度不同时，computeVerticalScrollOffset 按已布局过的各行的实际高度计算滚动距离
 */
class HomeOffsetLinearLayoutManager(context: Context?) : LinearLayoutManager(context) {

    /** 已布局过的行的高度，按位置 */
    private val heights = HashMap<Int, Int>()

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            // Heights are stored per adapter position after each layout and never removed.
            heights[getPosition(child)] = child.height
        }
    }

    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int {
        if (childCount == 0) return 0
        val first = findFirstVisibleItemPosition()
        val firstView = findViewByPosition(first) ?: return 0
        var offset = -firstView.top
        for (i in 0 until first) {
            // Unrecorded rows count as 0; rows of 200 and 300 above a first visible row at top -50
            // give 550.
            offset += heights[i] ?: 0
        }
        return offset
    }
}
