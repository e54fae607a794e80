/*
 * Holds the editor's-pick card: its banner entries, plus flags that tell the view how the "more"
 * link opens and where the data came from.
 */
package cn.com.elrotor.mobile.common.commonview.editorview

import cn.com.elrotor.mobile.common.commonview.editorview.recyclerview.EditorBannerItemViewModel
import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 主编推荐卡片
 */
class EditorViewModel : BaseViewModel() {
    val bannerList = arrayListOf<EditorBannerItemViewModel>()
    /** “更多”带参数打开列表 */
    var hasMoreParam = false
    var moreParam: String? = null
    /** “更多”在新闻列表内打开 */
    var isMoreInList = false
    /** 中心接口的数据 */
    var isXhnRmt = false
}
