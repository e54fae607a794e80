/*
 * Moshi model of a function-entrance module, where each entrance carries a link, a title, a
 * picture and ids. Every field is nullable, so absent keys read as null instead of failing the
 * parse.
 */
package cn.com.elrotor.mobile.common.api.zimeitihao

import com.squareup.moshi.Json

/**
 * 功能入口模块的数据：type 为 "0" 时等宽排列，其它为标签排列
 */
data class FunctionData(
    @Json(name = "entrances") val entrances: List<Entrance>?,
    @Json(name = "type") val type: String?,
) {
    data class Entrance(
        @Json(name = "news_type") val newsType: String?,
        @Json(name = "url") val url: String?,
        @Json(name = "title") val title: String?,
        @Json(name = "pic") val pic: String?,
        @Json(name = "class_id") val classId: String?,
        @Json(name = "id") val id: String?,
    )
}
