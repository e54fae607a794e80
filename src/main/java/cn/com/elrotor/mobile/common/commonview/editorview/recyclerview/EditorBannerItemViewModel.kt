/*
 * One banner entry with title, image, category name and a nullable publish time.
 */
package cn.com.elrotor.mobile.common.commonview.editorview.recyclerview

import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 主编推荐中的一条
 */
class EditorBannerItemViewModel : BaseViewModel() {
    var title: String? = null
    var imageUrl: String? = null
    var classCn: String? = null
    var publishTime: Long? = null
}
