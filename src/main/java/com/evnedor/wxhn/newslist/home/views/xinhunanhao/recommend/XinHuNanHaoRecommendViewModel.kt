/*
 * Row model with a title, a more link and a list of recommended accounts that starts empty.
 */
package com.evnedor.wxhn.newslist.home.views.xinhunanhao.recommend

import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 号推荐行
 */
class XinHuNanHaoRecommendViewModel : BaseViewModel() {
    var moreUrl: String? = null
    var title: String? = null
    val data = arrayListOf<XinHuNanHaoRecommendItemViewModel>()
}
