/*
 * Holds a card title, id, scheme, icon and a string show count. Each of its items carries text, a
 * picture, a link, a type and an optional audio URL.
 */
package com.evnedor.wxhn.newslist.home.views.morning

import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 每日早刊卡片
 */
class MorningViewModel : BaseViewModel() {
    var title: String? = null
    var id: String? = null
    var scheme: String? = null
    var icon: String? = null
    var showNum: String? = null
    val items = arrayListOf<MorningItemViewModel>()

    /** 早刊中的一条 */
    class MorningItemViewModel {
        var title: String? = null
        var content: String? = null
        var pic: String? = null
        var url: String? = null
        var type: String? = null
        var audioUrl: String? = null
    }
}
