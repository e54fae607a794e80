/*
 * A horizontal tab strip for a ViewPager. setCustomTabView gives the tab layout and its text view,
 * then setViewPager inflates one tab per page with the page title. Tab index equals page index, so
 * clicks and page changes map directly, and select marks one tab and scrolls it towards the
 * center.
 */
package cn.com.elrotor.mobile.common.views.smarttablayout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

/**
 * 页面标题的 Tab 栏：每页一个自定义 Tab（setCustomTabView），点击翻到该页，翻页时选中对应 Tab 并滚到可见
 */
class MySmartTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : HorizontalScrollView(context, attrs) {

    private val strip = LinearLayout(context)
    private var distributeEvenly = false
    private var tabLayoutId = 0
    private var tabTextId = 0
    private var viewPager: ViewPager? = null

    init {
        isHorizontalScrollBarEnabled = false
        addView(strip, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    /** Tab 均分宽度 */
    fun setDistributeEvenly(distributeEvenly: Boolean) {
        this.distributeEvenly = distributeEvenly
        // Fill-viewport stretches the strip to the scroll view's width, which the zero-width,
        // weight-1 tabs then share equally.
        isFillViewport = distributeEvenly
    }

    fun setCustomTabView(layoutResId: Int, textViewId: Int) {
        // Must be called before setViewPager, since the tabs are inflated there with these ids.
        tabLayoutId = layoutResId
        tabTextId = textViewId
    }

    fun setViewPager(viewPager: ViewPager) {
        this.viewPager = viewPager
        strip.removeAllViews()
        // Old tabs are cleared first; without an adapter, the strip stays empty.
        val adapter = viewPager.adapter ?: return
        for (i in 0 until adapter.count) {
            val tab = LayoutInflater.from(context).inflate(tabLayoutId, strip, false)
            tab.findViewById<TextView>(tabTextId).text = adapter.getPageTitle(i)
            if (distributeEvenly) {
                strip.addView(tab, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            } else {
                strip.addView(tab)
            }
            tab.setOnClickListener { viewPager.currentItem = i }
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                select(position)
            }
        })
        select(viewPager.currentItem)
    }

    private fun select(position: Int) {
        for (i in 0 until strip.childCount) strip.getChildAt(i).isSelected = i == position
        // Centers the tab: in a 1080-wide view, a tab at 900 that is 200 wide gives 900 - 440 =
        // 460, which the scroll view clamps to its range. A position with no tab skips the scroll.
        strip.getChildAt(position)?.let { smoothScrollTo(it.left - (width - it.width) / 2, 0) }
    }
}
