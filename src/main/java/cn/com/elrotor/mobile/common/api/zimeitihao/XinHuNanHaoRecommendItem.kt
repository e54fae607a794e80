package cn.com.elrotor.mobile.common.api.zimeitihao

import com.squareup.moshi.JsonClass

/**
 * 推荐的号，解析用 XinHuNanHaoRecommendItemJsonAdapter
 */
@JsonClass(generateAdapter = true)
data class XinHuNanHaoRecommendItem(
    val groupId: String?,
    val groupName: String?,
    val accountId: String?,
    val accountName: String?,
    val avatar: String?,
    val describe: String?,
    val desc: String?,
    val isFocus: String?,
    val style: String?,
    val unread: Int?,
)
