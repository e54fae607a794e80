package cn.com.elrotor.mobile.xhnnews.detail.share

import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 新闻详情正文下的分享行
 */
class NewsDetailShareViewModel(
    val title: String?,
    val desc: String?,
    val img: String?,
    val url: String?,
    val ID: String?,
    val ClassID: String?,
) : BaseViewModel()
