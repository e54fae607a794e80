package cn.com.elrotor.mobile.common.api.zimeitihao

import com.squareup.moshi.Json

/**
 * 卡片模块（精选、24 小时、市州、主编推荐）的数据
 */
data class ListCardData(
    @Json(name = "news_list") val newsList: List<XhnRmtNewsItem>?,
    @Json(name = "title_picture_url") val titlePictureUrl: String?,
    @Json(name = "card_style") val cardStyle: String?,
    @Json(name = "pic") val pic: String?,
    @Json(name = "ids") val ids: List<String>?,
    @Json(name = "more_url") val moreUrl: String?,
    @Json(name = "item_flag") val itemFlag: Int?,
    @Json(name = "small_style") val smallStyle: Int?,
)
