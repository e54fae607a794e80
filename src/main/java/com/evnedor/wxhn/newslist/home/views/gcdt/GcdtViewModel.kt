package com.evnedor.wxhn.newslist.home.views.gcdt

import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 核心要闻滚动条
 */
class GcdtViewModel : BaseViewModel() {
    var moduleTitle: String? = null
    var moreUrl: String? = null
    val items: MutableList<GcdtItemViewModel> = arrayListOf()
}
