package com.evnedor.wxhn.newslist.home.views.aibroadcast

import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * AI 播报卡片：推荐、早报图片、晚报、热点和新闻几组条目
 */
class AiBroadcastComposableModel : BaseViewModel() {
    var title: String? = null
    var id: String? = null
    var hour: String? = null
    var hotUrl: String? = null
    val recommendItems = arrayListOf<AiBroadcastItem>()
    val imageItems = arrayListOf<AiBroadcastItem>()
    val eveningItems = arrayListOf<AiBroadcastItem>()
    val hotItems = arrayListOf<AiBroadcastItem>()
    val newsItems = arrayListOf<AiBroadcastItem>()
}
