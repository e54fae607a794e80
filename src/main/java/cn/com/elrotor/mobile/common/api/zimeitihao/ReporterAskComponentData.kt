package cn.com.elrotor.mobile.common.api.zimeitihao

import com.squareup.moshi.Json

/**
 * “记者来问你”模块的数据
 */
data class ReporterAskComponentData(
    @Json(name = "is_show") val isShow: Boolean?,
    @Json(name = "label_name") val labelName: String?,
    @Json(name = "pic_url") val picUrl: String?,
    @Json(name = "qr_code_url") val qrCodeUrl: String?,
    @Json(name = "tel_phone") val telPhone: String?,
    @Json(name = "description") val description: String?,
    @Json(name = "entrances") val entrances: List<XhnRmtNewsItem>?,
    @Json(name = "items") val items: List<XhnRmtNewsItem>?,
)
