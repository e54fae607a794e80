/*
 * Holds one parsed JSON record whose nine fields are all nullable and each bound by @Json to its
 * wire key, so ID fills iD and Content fills content; keys absent from the input leave null.
 */
package cn.com.elrotor.mobile.xhnnews.api.xhnrmt

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Data(
        @Json(name = "absContent") val absContent: String?,
        @Json(name = "Content") val content: String?,
        @Json(name = "ID") val iD: Int?,
        @Json(name = "pic") val pic: String?,
        @Json(name = "title") val title: String?,
        @Json(name = "show_resume") val showResume: String?,
        @Json(name = "class_status") val classStatus: String?,
        @Json(name = "topic_id") val topicId: String?,
        @Json(name = "url") val url: String?,
)
