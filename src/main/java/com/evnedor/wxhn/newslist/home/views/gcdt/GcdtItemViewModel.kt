/*
 * Holds one headline title on top of BaseViewModel; the title may be null.
 */
package com.evnedor.wxhn.newslist.home.views.gcdt

import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 核心要闻中的一条
 */
class GcdtItemViewModel : BaseViewModel() {
    var newsTitle: String? = null
}
