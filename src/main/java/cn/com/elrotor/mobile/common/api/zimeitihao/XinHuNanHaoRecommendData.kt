package cn.com.elrotor.mobile.common.api.zimeitihao

import com.squareup.moshi.Json

/**
 * 号推荐模块的数据
 */
data class XinHuNanHaoRecommendData(
    @Json(name = "recommend_list") val recommendList: List<XinHuNanHaoRecommendItem>?,
    @Json(name = "more_url") val moreUrl: String?,
)
