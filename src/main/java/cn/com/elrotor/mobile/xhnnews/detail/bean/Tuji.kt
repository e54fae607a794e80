/*
 * Moshi target for one gallery entry, with field names matching the JSON keys.
 */
package cn.com.elrotor.mobile.xhnnews.detail.bean

/**
 * 图集的一张图片：图片地址和说明
 */
class Tuji {
    var Content: String? = null
    var ImageUrl: String? = null
}
