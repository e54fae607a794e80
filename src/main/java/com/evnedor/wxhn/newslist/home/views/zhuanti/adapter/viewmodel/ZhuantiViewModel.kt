/*
 * Base model shared by the topic card types; it holds the picture, publish time and a Topic with
 * articles and count.
 */
package com.evnedor.wxhn.newslist.home.views.zhuanti.adapter.viewmodel

import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 专题卡片：专题图片、发布时间和专题下的文章
 */
open class ZhuantiViewModel : BaseViewModel() {
    /** 专题图片 */
    var picture_url: String? = null

    /** 发布时间（毫秒） */
    var publish_time: Long = 0

    var topic = Topic()

    /**
     * Only the topic picture is reported; with no picture, this returns null.
     */
    override fun getModelPictureUrls(): List<String>? = picture_url?.let { listOf(it) }

    /** 专题（或视频合集）下的文章及总数 */
    class Topic {
        var count = 0
        var news: List<ZhuantiTextViewModel> = emptyList()
    }
}
