/*
 * Holder for a header topic's title and its optional navigation router.
 */
package cn.com.elrotor.mobile.xhnnews.detail.bean

import cn.com.elrotor.mobile.common.customview.BaseRouter

/**
 * 新闻详情头部的话题：标题和点击后的跳转
 */
class Huati {
    var title: String? = null
    var router: BaseRouter? = null
}
