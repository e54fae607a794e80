/*
 * Holds a card title, id and intro text, a nullable display count, and the comment items, which
 * are filled in place.
 */
package com.evnedor.wxhn.newslist.home.views.laping

import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 今日辣评卡片
 */
class JinRiLaPingComposableModel : BaseViewModel() {
    var title: String? = null
    var id: String? = null
    var content: String? = null
    /** 显示条数 */
    var count: Int? = null
    val items = arrayListOf<JinRiLaPingItemModel>()
}
