/*
 * Response for one inquiry's details: the status fields come from VocBaseResponse, and the record
 * sits in data, with its pictures as a list of strings.
 */
package cn.com.elrotor.mobile.zhengwu.api

import cn.com.elrotor.composebase.network.beans.VocBaseResponse

/**
 * 问政详情：data 为一条问政（标题、内容、图片、位置、时间、所投部门与类型，部门的回复）
 */
class WZDetailBean : VocBaseResponse() {
    var data: Data? = null

    class Data {
        var id: String? = null
        var title: String? = null
        var content: String? = null
        var pics: List<String> = emptyList()
        var address: String? = null
        var time: String? = null
        var gov_name: String? = null
        var type_name: String? = null
        var reply: String? = null
    }
}
