/*
 * Holds a theme card: id, title, background, count, comment data and article models. Both lists
 * are replaced as a whole rather than filled in place.
 */
package com.evnedor.wxhn.newslist.home.views.theme

import cn.com.elrotor.mobile.common.api.zimeitihao.Module
import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 主题卡片：背景图、滚动的评论、标题和文章数、横滑的文章
 */
class ThemeContentViewModel : BaseViewModel() {
    var id: String = ""
    var title: String? = null
    var backgroundUrl: String? = null
    var count = 0
    var comments: List<Module.JinRiLaPingItemData> = emptyList()
    var newsList: List<ThemeNewsViewModel> = emptyList()

    /**
     * The background also serves as the model's picture list: one element, or null when it is
     * unset.
     */
    override fun getModelPictureUrls(): List<String>? = backgroundUrl?.let { listOf(it) }

    /** 主题下的一篇文章 */
    class ThemeNewsViewModel : BaseViewModel() {
        var title: String? = null
        var imageUrl: String? = null
    }
}
