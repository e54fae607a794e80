/*
 * Holds the data for a picture-set card with one big image and two small ones; isBigImageFirst
 * picks the big image's side.
 */
package com.evnedor.wxhn.newslist.home.views.tuji

import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 图集：一张大图加上下两张小图，isBigImageFirst 决定大图在左还是在右
 */
class TujiViewModel : BaseViewModel() {
    var title: String? = null
    var isBigImageFirst = true
    var bigImageUrl: String? = null
    var firstSmallImageUrl: String? = null
    var secondSmallImageUrl: String? = null

    /**
     * Returns only the non-null URLs, big image first; with none set, the result is an empty list
     * and not null.
     */
    override fun getModelPictureUrls(): List<String>? =
        listOfNotNull(bigImageUrl, firstSmallImageUrl, secondSmallImageUrl)
}
