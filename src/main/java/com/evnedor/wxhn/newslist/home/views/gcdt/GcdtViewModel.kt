/*
 * Holds the module title, a more link, the headline items and an optional icon URL; the item list
 * is filled in place.
 */
package com.evnedor.wxhn.newslist.home.views.gcdt

import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 核心要闻滚动条
 */
class GcdtViewModel : BaseViewModel() {
    var moduleTitle: String? = null
    var moreUrl: String? = null
    val itemList: MutableList<GcdtItemViewModel> = arrayListOf()
    /** 左侧图标，为空时用内置图标 */
    var iconUrl: String? = null
}
