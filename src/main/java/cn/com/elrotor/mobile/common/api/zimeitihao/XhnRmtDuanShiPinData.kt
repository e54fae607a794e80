/*
 * Short-video module data as Moshi reads it: a lock timer, a video list and a title-display flag,
 * with each Video carrying its author, picture, video URL and counters. Nearly every value is a
 * nullable String, including numeric ones such as upvote, duration, order and is_top, so callers
 * parse them before any numeric use.
 */
package cn.com.elrotor.mobile.common.api.zimeitihao

import com.squareup.moshi.Json

/**
 * 短视频（见证）模块的数据
 */
data class XhnRmtDuanShiPinData(
    @Json(name = "lock_timer") val lockTimer: String?,
    @Json(name = "video_list") val videoList: List<Video>?,
    @Json(name = "show_video_title") val showVideoTitle: Int?,
) {
    /**
     * Keys map one to one, so avator keeps the JSON spelling and any key the server leaves out
     * becomes null.
     */
    data class Video(
        @Json(name = "id") val id: String?,
        @Json(name = "addtime") val addtime: String?,
        @Json(name = "avator") val avator: String?,
        @Json(name = "title") val title: String?,
        @Json(name = "picture") val picture: String?,
        @Json(name = "classid") val classid: String?,
        @Json(name = "classname") val classname: String?,
        @Json(name = "comment") val comment: String?,
        @Json(name = "content") val content: String?,
        @Json(name = "is_vip") val isVip: String?,
        @Json(name = "is_jing") val isJing: String?,
        @Json(name = "url") val url: String?,
        @Json(name = "userid") val userid: String?,
        @Json(name = "username") val username: String?,
        @Json(name = "upvote") val upvote: String?,
        @Json(name = "publish_time") val publishTime: String?,
        @Json(name = "video") val video: String?,
        @Json(name = "is_top") val isTop: String?,
        @Json(name = "class_ids") val classIds: String?,
        @Json(name = "order") val order: String?,
        @Json(name = "duration") val duration: String?,
    )
}
