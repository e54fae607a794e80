/*
 * Data for one screen of the card: class ids, image, title, type and more field.
 */
package com.evnedor.wxhn.newslist.home.views.xiangwen

/**
 * 象闻卡片中的一屏
 */
class XiangWenItemListData {
    val classIds: MutableList<String> = arrayListOf()
    var imgUrl: String? = null
    var more: String? = null
    var title: String? = null
    var type: String? = null
}
