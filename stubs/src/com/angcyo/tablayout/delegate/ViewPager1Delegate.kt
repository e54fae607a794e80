/*
 * Stand-in for DslTabLayout's ViewPager1Delegate (com.github.angcyo.DslTablayout:ViewPager1Delegate), which
 * the Maven registry does not serve. Keeps a ViewPager and a DslTabLayout on the same index both ways.
 */
package com.angcyo.tablayout.delegate

import androidx.viewpager.widget.ViewPager
import com.angcyo.tablayout.DslTabLayout

class ViewPager1Delegate private constructor(val viewPager: ViewPager, val dslTabLayout: DslTabLayout?) {

    init {
        dslTabLayout?.onTabSelected = { index -> if (viewPager.currentItem != index) viewPager.currentItem = index }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                dslTabLayout?.setCurrentItem(position)
            }
        })
    }

    companion object {
        fun install(viewPager: ViewPager, dslTabLayout: DslTabLayout?): ViewPager1Delegate =
            ViewPager1Delegate(viewPager, dslTabLayout)
    }
}
