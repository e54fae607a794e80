/*
 * Holds the cover, type, title, rows and current city for a list card.
 */
package com.evnedor.wxhn.newslist.home.views.listcard

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 列表卡片：28 为 24 小时热闻，32 为市州精选
 */
class ListcardViewModel : BaseViewModel() {
    var coverUrl: String? = null
    var type = 0
    var title: String? = null
    val records = arrayListOf<ListcardItemViewModel>()
    var currentCity: String? = null
    /**
     * This is Compose state, so setting a new tag recomposes its readers; changes to the other
     * fields do not.
     */
    val tag: MutableState<String?> = mutableStateOf(null)
}
