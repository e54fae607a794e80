package cn.com.elrotor.mobile.common.commonview.editorview

import cn.com.elrotor.mobile.common.commonview.editorview.recyclerview.EditorBannerItemViewModel
import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 主编推荐卡片
 */
class EditorViewModel : BaseViewModel() {
    val items = arrayListOf<EditorBannerItemViewModel>()
}
