/*
 * Holds a standard news row whose picture list is built from summary.
 */
package com.evnedor.wxhn.newslist.home.views.newsnormal

import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 普通新闻：标题在左、缩略图在右；视频新闻只显示缩略图和时长
 */
class NewsNormalViewModel : BaseViewModel() {
    var title: String? = null
    /** 缩略图地址 */
    var summary: String? = null
    var isVideo = false
    /** 视频时长，如 "03:25" */
    var duration: String? = null
    /** 列表样式类型，10 为直播 */
    var type = 0
    var liveStatus: String? = null

    /**
     * A null summary gives null; otherwise the result is a one-element list.
     */
    override fun getModelPictureUrls(): List<String>? = summary?.let { listOf(it) }
}
