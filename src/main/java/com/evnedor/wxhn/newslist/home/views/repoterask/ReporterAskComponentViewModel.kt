/*
 * Holds the card's text, a nullable show flag, a label, picture, QR code and phone fields, plus
 * entrance and item lists of XhnRmtNewsItem that are filled in place.
 */
package com.evnedor.wxhn.newslist.home.views.repoterask

import cn.com.elrotor.mobile.common.api.zimeitihao.XhnRmtNewsItem
import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * “记者来问你”卡片
 */
class ReporterAskComponentViewModel : BaseViewModel() {
    var title: String = ""
    var isShow: Boolean? = null
    var labelName: String? = null
    var picUrl: String? = null
    var qrCodeUrl: String? = null
    var telPhone: String? = null
    var description: String? = null
    val entranceList = arrayListOf<XhnRmtNewsItem>()
    val itemList = arrayListOf<XhnRmtNewsItem>()
}
