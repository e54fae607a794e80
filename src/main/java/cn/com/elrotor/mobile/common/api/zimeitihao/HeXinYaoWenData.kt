package cn.com.elrotor.mobile.common.api.zimeitihao

import com.squareup.moshi.Json

/**
 * 核心要闻模块的数据
 */
data class HeXinYaoWenData(
    @Json(name = "news_list") val newsList: List<XhnRmtNewsItem>?,
    @Json(name = "title") val title: String?,
    @Json(name = "more_url") val moreUrl: String?,
)
