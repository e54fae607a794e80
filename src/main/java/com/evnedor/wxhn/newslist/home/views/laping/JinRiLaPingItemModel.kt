/*
 * Holds one comment with its author, like data and the news it comments on. level() turns the
 * score into a string capped at 5: null gives "0", 3 gives "3" and 7 gives "5".
 */
package com.evnedor.wxhn.newslist.home.views.laping

import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 一条辣评与它所评的新闻
 */
class JinRiLaPingItemModel : BaseViewModel() {
    var avatar: String? = null
    var content: String? = null
    var userName: String? = null
    var userId: String? = null
    var publishTime: String? = null
    var commentId: String? = null
    var likeCount: String? = null
    var liked: Int? = null
    var newsModel: BaseViewModel? = null
    /** 辣度分 */
    var count: Int? = null
    /** 所评新闻的链接 */
    var newsUrl: String? = null

    /** 星级：辣度分，最多 5 星 */
    fun level(): String = (count ?: 0).coerceAtMost(5).toString()
}
