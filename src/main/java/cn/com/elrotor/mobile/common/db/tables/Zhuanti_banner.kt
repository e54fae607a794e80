/*
 * A Moshi-mapped banner entry; title, picture and link stay null when their keys are missing.
 */
package cn.com.elrotor.mobile.common.db.tables

import com.squareup.moshi.Json

/**
 * 专题头部的轮播图
 */
class Zhuanti_banner {
    @Json(name = "title")
    var title: String? = null

    @Json(name = "pic")
    var pic: String? = null

    @Json(name = "url")
    var url: String? = null
}
