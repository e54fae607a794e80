/*
 * Moshi-mapped topic data. Every field has a default, so missing JSON keys leave id empty, the
 * numbers at 0 and both lists empty instead of null.
 */
package cn.com.elrotor.mobile.common.db.tables

import com.squareup.moshi.Json

/**
 * 专题：头部信息（标题、头图、简介、分享）、轮播图和各子栏目
 */
class Zhuanti {
    @Json(name = "id")
    var id: String = ""

    @Json(name = "url")
    var url: String? = null

    @Json(name = "title")
    var title: String? = null

    @Json(name = "share_desc")
    var share_desc: String? = null

    @Json(name = "share_img")
    var share_img: String? = null

    @Json(name = "picurl")
    var picurl: String? = null

    @Json(name = "descriptions")
    var descriptions: String? = null

    /** 大于 0 时子栏目标签按网格显示，列数为 lanmustyle + 1 */
    @Json(name = "lanmustyle")
    var lanmustyle: Int = 0

    /** 1 为头部显示视频 */
    @Json(name = "head_type")
    var headType: Int = 0

    @Json(name = "video")
    var video: String? = null

    @Json(name = "tags")
    var tagList: List<Zhuanti_tag> = ArrayList()

    @Json(name = "banner")
    var bannerList: List<Zhuanti_banner> = ArrayList()
}
