/*
 * Holds the card settings as nullable fields, including a lock flag with a timer string, plus a
 * Witness list that is filled in place.
 */
package com.evnedor.wxhn.newslist.home.views.duanshipin

import cn.com.elrotor.mobile.common.beans.Witness
import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 短视频（见证）横滑卡片
 */
class DuanShiPinViewModel : BaseViewModel() {
    var content: String? = null
    var id: String? = null
    var lock: Boolean? = null
    var lockTimer: String? = null
    var index: String? = null
    var title: String? = null
    val witnesses = arrayListOf<Witness>()
}
