/*
 * Holds a featured card's header and items, and is open so the small and vertical variants reuse
 * it. The title comes from composeTitle, and setData replaces the items as a whole.
 */
package com.evnedor.wxhn.newslist.home.views.jingxuan

import androidx.compose.ui.text.AnnotatedString
import cn.com.elrotor.mobile.common.api.zimeitihao.XhnRmtNewsItem
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.common.customview.NewsType

/**
 * 精选卡片（大）
 */
open class JingXuanViewModel : BaseViewModel() {
    val titleBuilder = StringBuilder()
    @JvmField
    var composeTitle: AnnotatedString = AnnotatedString("")
    var id: String = ""
    var moreUrl: String? = null
    var showTitle = false
    var data: List<JingXuanItemViewModel> = emptyList()
        /**
         * Only setData replaces the list, which keeps writes in one place; the list itself is
         * read-only.
         */
        private set

    fun setData(list: List<JingXuanItemViewModel>) {
        data = list
    }

    /** 标题由 composeTitle 给出 */
    override fun getComposeTitle(): AnnotatedString? = composeTitle

    /** 精选中的一条 */
    class JingXuanItemViewModel : BaseViewModel() {
        var title: String? = null
        var itemFlag = false
        var newsTitle: String? = null
        var titleTag: XhnRmtNewsItem.TitleTag? = null
        var classCn: String = ""
        var pic: String = ""
        var url: String = ""
        var newsType: NewsType? = null
        var videoUrl: String? = null
        var displayType: String = ""
        var newsModel: BaseViewModel? = null
        /** 竖版卡片在图片上显示标题 */
        var showTitle = false
    }
}
