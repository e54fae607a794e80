/*
 * Defines the response for the on-air live list. It wraps the module id, the count and the items
 * in a data object with non-null defaults.
 */
package cn.com.elrotor.mobile.xhnmedia.live.beans

import cn.com.elrotor.composebase.network.beans.VocBaseResponse

/**
 * 正在直播的列表的返回
 */
class LiveListBean : VocBaseResponse() {
    /**
     * Starts as an empty LiveListData, so reading t.data needs no null check when the field is
     * missing from the response.
     */
    var data: LiveListData = LiveListData()
}

class LiveListData {
    var module_id: String? = null
    /** 正在直播的场数 */
    var count: Int = 0
    /**
     * May be null; callers turn it into an empty list.
     */
    var list: List<LiveItem>? = null
}

/** 一场直播：标题、封面、直播页地址 */
class LiveItem {
    var id: String? = null
    var title: String = ""
    var cover: String? = null
    var playerPageUrl: String = ""
}
