/*
 * One article inside a topic card: title, picture, column name, publish time, timeline end flags
 * and the article's own list model.
 */
package com.evnedor.wxhn.newslist.home.views.zhuanti.adapter.viewmodel

import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 专题卡片中的一篇文章
 */
class ZhuantiTextViewModel : BaseViewModel() {
    var title: String? = null
    var picture_url: String? = null
    /** 栏目名 */
    var class_name: String = ""
    /** 发布时间（秒） */
    var publish_time: Long = 0
    /** 时间轴的首项、末项 */
    var isFirstModel = false
    var isLastModel = false
    /** 文章本身的列表项 model（视频时长等） */
    var viewModel: BaseViewModel? = null
}
