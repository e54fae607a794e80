/*
 * Holds one service entry with its position, a type string, and a list of routers that is filled
 * in place.
 */
package com.evnedor.wxhn.newslist.home.views.service

import cn.com.elrotor.mobile.common.customview.BaseRouter

/**
 * 一项服务：名称、图标、“了解更多”地址与相关新闻
 */
class ServiceItem {
    var name: String? = null
    var icon: String? = null
    var url: String? = null
    var position = 0
    var type: String? = null
    val routers = arrayListOf<BaseRouter>()
}
