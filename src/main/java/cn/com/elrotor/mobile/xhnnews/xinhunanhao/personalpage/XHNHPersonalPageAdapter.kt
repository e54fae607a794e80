/*
 * Pager adapter that creates one news-list fragment per work category of an account through the
 * news-list fragment service. Only the visible page is resumed.
 */
package cn.com.elrotor.mobile.xhnnews.xinhunanhao.personalpage

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import cn.com.elrotor.composebase.newslist.basenewslist.NewsListParams
import cn.com.elrotor.mobile.common.services.SPIInstance

/**
 * 新湖南号主页的作品页：每个作品分类（types）一页号的作品列表；没有分类时只有 tabType 一页（"-1" 为全部作品）
 */
class XHNHPersonalPageAdapter(
    private val accountId: String,
    tabType: String,
    fm: FragmentManager,
    types: List<String> = emptyList()
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * An empty types list falls back to the single tabType page, so getCount is never zero. For
     * example, no types with tabType "-1" gives one page.
     */
    private val pages = types.ifEmpty { listOf(tabType) }

    override fun getCount(): Int = pages.size

    /** 作品列表即号的新闻列表：columnId 为号，listId 为作品分类 */
    override fun getItem(position: Int): Fragment =
        SPIInstance.newsListFragmentService.getFragment(NewsListParams().apply {
            columnId = accountId
            sourceType = accountId
            // The position indexes pages directly, so the pager's count and this list must stay
            // the same length.
            listId = pages[position]
        })
}
