/*
 * Holds a module title, an optional more link and a list of GcdtItemViewModel items reused from
 * the gcdt package.
 */
package com.evnedor.wxhn.newslist.home.views.benshipin

import cn.com.elrotor.mobile.common.customview.BaseViewModel
import com.evnedor.wxhn.newslist.home.views.gcdt.GcdtItemViewModel

/**
 * 热榜（本视频版本的核心要闻）
 */
class BenReBangViewModel : BaseViewModel() {
    var moduleTitle: String? = null
    var moreUrl: String? = null
    val items: MutableList<GcdtItemViewModel> = arrayListOf()
}
