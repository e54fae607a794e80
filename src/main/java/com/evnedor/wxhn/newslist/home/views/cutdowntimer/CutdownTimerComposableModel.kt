/*
 * Plain holder for a countdown card: a title with a nullable show flag, one linked news entry and
 * a nullable end time.
 */
package com.evnedor.wxhn.newslist.home.views.cutdowntimer

import cn.com.elrotor.mobile.common.customview.BaseRouter
import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 倒计时卡片
 */
class CutdownTimerComposableModel : BaseViewModel() {
    var title: String? = null
    var showTitle: Boolean? = null
    var id: String? = null
    var newsTitle: String? = null
    var newsUrl: String? = null
    var picture_url: String? = null
    var endTime: Long? = null
    var newsRouter: BaseRouter? = null
}
