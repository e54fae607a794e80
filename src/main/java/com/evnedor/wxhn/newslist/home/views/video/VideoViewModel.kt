/*
 * Holds one list video's display, routing and interaction fields; isLiveVideo reports a live video
 * when IsAtlas is 10 or the router's news type is live broadcast.
 */
package com.evnedor.wxhn.newslist.home.views.video

import cn.com.elrotor.mobile.common.beans.VideoPackage
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.common.customview.NewsType

/**
 * 列表中的视频：封面或播放器，标题与底部信息
 */
class VideoViewModel : BaseViewModel() {
    var title: String? = null
    /**
     * Starts as an empty package instead of null, so the player and cover code can read it
     * directly.
     */
    var videoPackage = VideoPackage()
    /** 本视频版本的样式：1 为普通样式 */
    var benType = 0
    /** 专题热闻中的子项 */
    var isZhuanTiReWenSub = false
    /**
     * The value 10 marks a live video in isLiveVideo.
     */
    var IsAtlas = 0
    var liveStatus: String? = null
    var url: String? = null
    var isRecommendedVideo = false
    var ClassID: String? = null
    var news_id: String? = null
    /** 摘要 */
    var absContent: String? = null
    var commentCount: String? = null
    /** 视频合集中的视频为 1 */
    var is_video_topic = 0
    /** 所属栏目 */
    var channel_name: String? = null
    var channel_id: String? = null
    /** 为 "1" 时不跳转全文和栏目 */
    var not_jump_news: String? = null
    /** 可点赞、可评论、可问记者（"1"） */
    var can_support: String? = "1"
    /**
     * Defaults to "1" like can_support, while can_ask starts as null.
     */
    var can_comment: String? = "1"
    var can_ask: String? = null

    /** 直播视频 */
    fun isLiveVideo(): Boolean = IsAtlas == 10 || router.newsType == NewsType.LIVE_BROADCAST
}
