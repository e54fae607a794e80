/*
 * A carousel item that adds image, title, mini video and class id to what it inherits from
 * BaseViewModel.
 */
package cn.com.elrotor.mobile.common.db.tables

import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 轮播图（广告位）的一项：标题（getComposeTitle）、跳转（router）与新闻 JSON（newsListString）在 BaseViewModel 中
 */
class News_ad : BaseViewModel() {
    var ImgUrl: String? = null
    var Title: String? = null
    /** 轮播中静音播放的短视频 */
    var miniUrl: String? = null
    var classid: String? = null
}
