/*
 * JSON shape for reporter info: a data object with nullable id, name and avatar.
 */
package cn.com.elrotor.mobile.xhnnews.detail.bean

/**
 * 新闻详情中的记者信息（reporter 字段的 JSON）
 */
class NewsDetailReporterBean {
    class Reporter {
        var id: String? = null
        var name: String? = null
        var avatar: String? = null
    }

    var data: Reporter? = null
}
