package cn.com.elrotor.mobile.common.basicdata.welcome.bean

import cn.com.elrotor.mobile.common.utils.NotProguard
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json

/**
 * 新闻页顶部的主题背景：背景图（bgAndroid 为安卓用图），栏目文字颜色（普通/选中/下划线），订阅按钮图标，已签到/未签到的图标
 */
@NotProguard
data class NewsTopBg(
        @Expose
        @SerializedName("bg")
        @Json(name = "bg")
        val bg: String? = null,
        @Expose
        @SerializedName("colorColumnTextSelected")
        @Json(name = "colorColumnTextSelected")
        val colorColumnTextSelected: String? = null,
        @Expose
        @SerializedName("newsTopTodaySigned")
        @Json(name = "newsTopTodaySigned")
        val newsTopTodaySigned: String? = null,
        @Expose
        @SerializedName("newsTopTodayUnsign")
        @Json(name = "newsTopTodayUnsign")
        val newsTopTodayUnsign: String? = null,
        @Expose
        @SerializedName("bgAndroid")
        @Json(name = "bgAndroid")
        val bgAndroid: String? = null,
        @Expose
        @SerializedName("iconHeadColumn")
        @Json(name = "iconHeadColumn")
        val iconHeadColumn: String? = null,
        @Expose
        @SerializedName("colorColumnTextNormal")
        @Json(name = "colorColumnTextNormal")
        val colorColumnTextNormal: String? = null,
        @Expose
        @SerializedName("colorColumnTextUnderline")
        @Json(name = "colorColumnTextUnderline")
        val colorColumnTextUnderline: String? = null,
)
