/*
 * Holds one row's title along with its position and the card type it belongs to; both numbers
 * start at 0.
 */
package com.evnedor.wxhn.newslist.home.views.listcard

import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 列表卡片中的一行
 */
class ListcardItemViewModel : BaseViewModel() {
    var position = 0
    var cardType = 0
    var title: String? = null
}
