/*
 * Card model with a title, an id and two schemes, plus separate item and router lists that start
 * empty and are filled by callers.
 */
package com.evnedor.wxhn.newslist.home.views.xiangwen

import cn.com.elrotor.mobile.common.customview.BaseRouter
import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 象闻（五屏）卡片
 */
class XiangwenComposeModel : BaseViewModel() {
    var title: String? = null
    var id: String? = null
    var scheme: String? = null
    var schemeMore: String? = null
    val items = arrayListOf<XiangWenItemListData>()
    val routers = arrayListOf<BaseRouter>()
}
