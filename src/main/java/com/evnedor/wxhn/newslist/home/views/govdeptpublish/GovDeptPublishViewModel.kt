/*
 * Holds a departments card: title, id, scheme, a string load-more flag, and a list of departments
 * that each carry their own routers.
 */
package com.evnedor.wxhn.newslist.home.views.govdeptpublish

import cn.com.elrotor.mobile.common.customview.BaseRouter
import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 部门发布卡片
 */
class GovDeptPublishViewModel : BaseViewModel() {
    var title: String? = null
    var id: String? = null
    var scheme: String? = null
    var isLoadMore: String? = null
    val items = arrayListOf<GovDeptPublishItemViewModel>()

    /** 一个部门：名称、图片与新闻 */
    class GovDeptPublishItemViewModel {
        var title: String? = null
        var imgUrl: String? = null
        // The list is private but getData() returns this same list, so callers add routers to it
        // in place.
        private val data: MutableList<BaseRouter> = arrayListOf()

        fun getData(): MutableList<BaseRouter> = data
    }
}
