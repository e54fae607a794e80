package cn.com.elrotor.mobile.common.api.zimeitihao

import com.squareup.moshi.Json

/**
 * 轮播图模块的数据
 */
data class XhnRmtBannerData(
    @Json(name = "news_list") val newsList: List<XhnRmtNewsItem>?,
    @Json(name = "banner_list") val bannerList: List<XhnRmtNewsItem>?,
    @Json(name = "frame") val frame: Int?,
    @Json(name = "module_title") val moduleTitle: String?,
    @Json(name = "module_id") val moduleId: String?,
)
