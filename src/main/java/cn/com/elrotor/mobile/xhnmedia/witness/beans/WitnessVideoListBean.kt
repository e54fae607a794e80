/*
 * Gson models for the witness video list reply. The list may be null, and readers fall back to
 * empty.
 */
package cn.com.elrotor.mobile.xhnmedia.witness.beans

import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.common.beans.Witness

/**
 * 目击者视频列表的返回（每页 10 条）
 */
class WitnessVideoListBean : VocBaseResponse() {
    var data: WitnessVideoListData = WitnessVideoListData()
}

class WitnessVideoListData {
    var list: List<Witness>? = null
}
