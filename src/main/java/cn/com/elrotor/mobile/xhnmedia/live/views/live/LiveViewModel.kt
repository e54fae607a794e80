/*
 * Turns a LiveListData into fixed values for the live module: its id, its count as text and a
 * non-null list of items.
 */
package cn.com.elrotor.mobile.xhnmedia.live.views.live

import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.xhnmedia.live.beans.LiveListData
import cn.com.elrotor.mobile.xhnmedia.live.beans.LiveItem

/**
 * 正在直播模块：场数、模块 id、轮播的直播
 */
class LiveViewModel(data: LiveListData) : BaseViewModel() {
    val module_id: String? = data.module_id
    /**
     * For example, a count of 3 becomes "3", which the title row shows as "3场 >".
     */
    val countString: String = data.count.toString()
    val dataList: List<LiveItem> = data.list ?: emptyList()
}
