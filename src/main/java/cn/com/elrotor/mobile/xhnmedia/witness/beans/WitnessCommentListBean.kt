/*
 * Gson models for the comment list reply. The data object carries the current page of comments,
 * the total count shown in the list title, and has_more, which decides whether the next page is
 * requested.
 */
package cn.com.elrotor.mobile.xhnmedia.witness.beans

import cn.com.elrotor.composebase.network.beans.VocBaseResponse

/**
 * 目击者视频的评论列表（或一条评论的回复列表）的返回，每页 10 条
 */
class WitnessCommentListBean : VocBaseResponse() {
    /**
     * Starts as an empty object, so readers can reach data without a null check.
     */
    var data: WitnessCommentListData = WitnessCommentListData()
}

class WitnessCommentListData {
    var list: List<WitnessComment>? = null
    var total = 0
    var has_more = false
}

class WitnessComment {
    var id: String? = null
    var username: String? = null
    var avator: String? = null
    var content: String? = null
    var addtime: String? = null
    /** 回复数 */
    var reply_num = 0
}
