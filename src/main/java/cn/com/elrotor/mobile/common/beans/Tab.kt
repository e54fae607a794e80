/*
 * Describes one tab entry from JSON, mapping snake_case keys such as icon_normal, is_h5 and
 * short_video to properties for both Gson and Moshi. The short_video array becomes
 * ShortVideoNavBean items. Only id and name are non-null, so with Moshi's Kotlin support a missing
 * or null value for either fails the parse, while any other key may be absent.
 */
package cn.com.elrotor.mobile.common.beans

import cn.com.elrotor.mobile.common.utils.NotProguard
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json

/**
 * sub_name and sub_icon keep the JSON spelling as property names, unlike the camelCase names of
 * the other fields.
 */
@NotProguard
data class Tab(
        @Expose
        @SerializedName("flag")
        @Json(name = "flag")
        val flag: String?,
        @Expose
        @SerializedName("icon_normal")
        @Json(name = "icon_normal")
        val iconNormal: String?,
        @Expose
        @SerializedName("icon_selected")
        @Json(name = "icon_selected")
        val iconSelected: String?,
        @Expose
        @SerializedName("id")
        @Json(name = "id")
        val id: String,
        @Expose
        @SerializedName("is_h5")
        @Json(name = "is_h5")
        val isH5: Boolean?,
        @Expose
        @SerializedName("is_show")
        @Json(name = "is_show")
        val isShow: Boolean?,
        @Expose
        @SerializedName("url")
        @Json(name = "url")
        val url: String?,
        @Expose
        @SerializedName("name")
        @Json(name = "name")
        val name: String,
        @Expose
        @SerializedName("short_video")
        @Json(name = "short_video")
        val shortVideo: List<ShortVideoNavBean>?,
        @Expose
        @SerializedName("sub_name")
        @Json(name = "sub_name")
        val sub_name: String?,
        @Expose
        @SerializedName("sub_icon")
        @Json(name = "sub_icon")
        val sub_icon: String?,
)
