package cn.com.elrotor.mobile.common.basicdata.welcome.bean

import cn.com.elrotor.mobile.common.utils.NotProguard
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json

/**
 * 新闻页顶部的主题背景：背景图，选中栏目的文字颜色，已签到/未签到的图标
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
)
