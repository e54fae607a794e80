/*
 * Models a witness video as a list row. BaseViewModel supplies the router, read state and bottom
 * bar, and Serializable lets the whole object be serialized. Most fields are nullable strings, so
 * callers must handle null; duration is the only field that cannot be null, with a default of 0.
 */
package cn.com.elrotor.mobile.common.beans

import cn.com.elrotor.mobile.common.customview.BaseViewModel
import java.io.Serializable

/** 见证视频 */
class Witness : BaseViewModel(), Serializable {
    var id: String? = null
    var addtime: String? = null
    var avator: String? = null
    var title: String? = null
    var picture: String? = null
    var classid: String? = null
    var classname: String? = null
    var comment: String? = null
    var content: String? = null
    var is_vip: String? = null
    var is_jing: String? = null
    var url: String? = null
    var userid: String? = null
    var username: String? = null
    var upvote: String? = null
    var video: String? = null
    var is_top: String? = null
    var class_ids: String? = null
    var order: String? = null
    /** 时长（秒） */
    var duration: Int = 0
    /** 是否显示视频标题 */
    var show_video_title: Int? = null
    /** 来自新闻列表 */
    var isFromNewsList = false
}
