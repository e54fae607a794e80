/*
 * When page 1 of a list that is not empty is refreshed, the new page is merged in instead of
 * replacing the list. Unseen items go first, the old items that have ids follow, and a toast
 * reports the new count.
 */
package com.evnedor.wxhn.newslist.home.airefresh

import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.newslist.basenewslist.NewsListParams
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import com.evnedor.wxhn.newslist.home.newslistwithbanner.NewsListWithBannerComposableModel

/**
 * 推荐列表（智能刷新）：下拉刷新时把新推荐的内容放在已看过的内容前面，并提示新推荐的条数
 */
class ComposeAiRefreshNewsListComposableModel(params: NewsListParams) : NewsListWithBannerComposableModel(params) {

    override fun onPageLoaded(page: Int, items: List<BaseComposableModel>, hasNextPage: Boolean) {
        // Later pages and the first load keep the base behaviour.
        if (page > 1 || list.isEmpty()) {
            super.onPageLoaded(page, items, hasNextPage)
            return
        }
        val shownIds = list.mapNotNull { (it as? BaseViewModel)?.newsId }.toSet()
        // Example: shown ids A and B with fetched B and C give C, A, B and a count of 1. Fetched
        // items without an id also pass this filter, but they are not counted.
        val newItems = items.filter { (it as? BaseViewModel)?.newsId !in shownIds }
        val kept = list.filter { (it as? BaseViewModel)?.newsId != null }
        super.onPageLoaded(page, newItems + kept, hasNextPage)
        val newCount = newItems.count { (it as? BaseViewModel)?.newsId != null }
        MyToast.show(if (newCount == 0) "暂无新的推荐" else "为你推荐了${newCount}条新内容")
    }
}
