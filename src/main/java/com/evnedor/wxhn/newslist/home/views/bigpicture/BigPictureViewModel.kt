/*
 * Holds the data for one big-picture news item: nullable text, cover and live-status fields, a
 * video flag and a styled title. It also uses the router inherited from BaseViewModel to decide
 * live state and supplies the cover as the item's picture list.
 */
package com.evnedor.wxhn.newslist.home.views.bigpicture

import android.text.SpannableStringBuilder

import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.common.customview.NewsType

class BigPictureViewModel : BaseViewModel() {

    @JvmField
    var title: String? = null //标题
    @JvmField
    var pictureUrls: List<String>? = null  //图片内容数组
    @JvmField
    var summary: String? = null  //摘要
    @JvmField
    var sourceName: String? = null
    @JvmField
    var coverUrl: String? = null  //封面图
    @JvmField
    var liveStatus: String? = null  //直播状态
    @JvmField
    var isVideo: Boolean = false  //是否视频
    var parentViewModel: BaseViewModel? = null //上级model
    @JvmField
    var styledTitle: SpannableStringBuilder = SpannableStringBuilder()

    //是否为直播
    fun isLiveBroadcast(): Boolean {
        // Either condition is enough, so an item whose typeId is 10 counts as live even when its
        // newsType differs.
        return router.typeId == 10 || router.newsType == NewsType.LIVE_BROADCAST
    }

    override fun getModelPictureUrls(): List<String>? {
        // A null coverUrl yields null rather than an empty list. Otherwise the list has exactly
        // one entry, and pictureUrls is not consulted.
        return coverUrl?.let { listOf(it) }
    }
}
