/*
 * Holds only a nullable title on top of BaseViewModel.
 */
package com.evnedor.wxhn.newslist.home.views.nopicturenews

import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 无图新闻：只有标题和底部信息
 */
class NoPictureViewModel : BaseViewModel() {
    var title: String? = null
}
