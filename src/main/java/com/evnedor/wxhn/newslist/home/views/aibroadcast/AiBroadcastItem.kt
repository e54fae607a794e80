/*
 * Plain holder for one entry of the AI broadcast card: every field is nullable, starts as null,
 * and there are two separate routers.
 */
package com.evnedor.wxhn.newslist.home.views.aibroadcast

import cn.com.elrotor.mobile.common.customview.BaseRouter

/**
 * AI 播报卡片中的一条
 */
class AiBroadcastItem {
    var summary: String? = null
    var title: String? = null
    var router: BaseRouter? = null
    var pic: String? = null
    var url: String? = null
    var newsRouter: BaseRouter? = null
}
