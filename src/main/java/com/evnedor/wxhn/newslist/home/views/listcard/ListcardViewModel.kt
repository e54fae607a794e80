package com.evnedor.wxhn.newslist.home.views.listcard

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 列表卡片：28 为 24 小时热闻，32 为市州精选
 */
class ListcardViewModel : BaseViewModel() {
    var titlePictureUrl: String? = null
    var cardType = 0
    var cardTitle: String? = null
    val items = arrayListOf<ListcardItemViewModel>()
    var cityName: String? = null
    val subTitle: MutableState<String?> = mutableStateOf(null)
}
