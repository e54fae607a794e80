/*
 * Holds a card title and id plus the ServiceItem list, which is filled in place.
 */
package com.evnedor.wxhn.newslist.home.views.service

import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 服务信息卡片
 */
class ServiceComposableModel : BaseViewModel() {
    var title: String? = null
    var id: String? = null
    val items = arrayListOf<ServiceItem>()
}
