/*
 * One recommended service with a title, an icon url and a link url. Each field carries both the
 * Gson and the Moshi annotation with the same key, so either parser fills it.
 */
package cn.com.elrotor.mobile.xhnsearch.api.beans

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json

/**
 * 一项推荐服务：名称、图标、打开的链接
 */
class ServiceData {
    @SerializedName("title")
    @Json(name = "title")
    var title: String? = null

    @SerializedName("image_url")
    @Json(name = "image_url")
    var imageUrl: String? = null

    @SerializedName("url")
    @Json(name = "url")
    var url: String? = null
}
