/*
 * Pages seven SearchResultFragment tabs, each searching with its position as the result type, and
 * pushes one keyword and title/all mode to every tab it has seen. Fragments are recorded both when
 * newly made and when restored, and a tab created later starts with the last query.
 */
package cn.com.elrotor.mobile.xhnsearch.search.searchfragment

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.xhnsearch.search.SearchActivityV2

/**
 * 搜索结果页：综合、新闻、视频、活动、新湖南号、服务、政务，每页按自己的序号搜索
 */
class SearchResultFragmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = HashMap<Int, SearchResultFragment>()
    private var keyword = ""
    private var titleOnly = true

    override fun getCount(): Int = 7

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        super.instantiateItem(container, position).also {
            // Records fragments the manager restores without calling getItem, so startSearch
            // reaches them too.
            if (it is SearchResultFragment) fragments[position] = it
        }

    override fun getItem(position: Int): Fragment =
        SearchResultFragment.newInstance(position).also {
            fragments[position] = it
            it.search(keyword, titleOnly)
        }

    /**
     * 搜索：isAllOnly 时搜全文，否则按保存的标题/全文选项
     */
    fun startSearch(keyword: String, isAllOnly: Boolean) {
        this.keyword = keyword
        // Example: isAllOnly true gives full-text search, while false with no saved choice gives
        // title-only.
        titleOnly = !isAllOnly && SharedPreferencesTools.getCommonBoolean(SearchActivityV2.filterTypeTitleSelectedKey, true)
        fragments.values.forEach { it.search(keyword, titleOnly) }
    }

    /** 清除结果 */
    fun clearResult() {
        keyword = ""
        fragments.values.forEach { it.model.list.clear() }
    }
}
