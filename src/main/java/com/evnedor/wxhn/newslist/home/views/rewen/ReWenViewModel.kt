/*
 * Holds the title and an integer heat count that defaults to 0, which keeps the heat line hidden.
 */
package com.evnedor.wxhn.newslist.home.views.rewen

import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 热闻：带“热”标记的标题和热度
 */
class ReWenViewModel : BaseViewModel() {
    var title: String? = null
    /** 热度（阅读数） */
    var hotCount: Int = 0
}
