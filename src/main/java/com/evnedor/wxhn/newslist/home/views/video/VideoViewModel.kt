package com.evnedor.wxhn.newslist.home.views.video

import cn.com.elrotor.mobile.common.beans.VideoPackage
import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 列表中的视频：封面或播放器，标题与底部信息
 */
class VideoViewModel : BaseViewModel() {
    var title: String? = null
    var videoPackage = VideoPackage()
    /** 本视频版本的样式：1 为普通样式 */
    var benType = 0
    /** 专题热闻中的子项 */
    var isZhuanTiReWenSub = false
    var IsAtlas = 0
    var liveStatus: String? = null
    var url: String? = null
    var isRecommendedVideo = false
    var ClassID: String? = null
    var news_id: String? = null
}
