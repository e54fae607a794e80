package cn.com.elrotor.mobile.common.db.tables

import cn.com.elrotor.mobile.common.customview.BaseRouter

/**
 * 轮播图（广告位）的一项
 */
class News_ad {
    var ImgUrl: String? = null
    var Title: String? = null
    /** 轮播中静音播放的短视频 */
    var miniUrl: String? = null
    var classid: String? = null
    var router: BaseRouter? = null
    var newsListString: String? = null
}
