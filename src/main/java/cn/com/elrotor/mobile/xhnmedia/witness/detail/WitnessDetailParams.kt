/*
 * Serializable bundle of detail page settings: the start index and page (both as strings), the
 * already loaded videos, and flags with ids that select which list to keep loading. The witnesses
 * inside witnessList must also be serializable, or the bundle cannot hold them.
 */
package cn.com.elrotor.mobile.xhnmedia.witness.detail

import cn.com.elrotor.mobile.common.beans.Witness
import java.io.Serializable

/**
 * 目击者详情的参数：起始位置和页码、已加载的视频，以及继续加载哪种列表
 */
class WitnessDetailParams : Serializable {
    var startPosition = "0"
    var startPage = "1"
    var witnessList = ArrayList<Witness>()
    var classId: String? = null
    var typeId: String? = null
    /** 排序："0" 最新，"1" 最热 */
    var filter: String? = null
    var userId = "0"
    var disableLoadMore = false
    var isCategory = false
    var categoryId: String? = null
    var isColumn = false
    var columnId: String? = null
    var isMine = false
    var isPersonal = false
    var personalId: String? = null
}
