/*
 * Parsed from a JSON string in which data.list holds the news items; a missing key leaves null.
 */
package cn.com.elrotor.mobile.common.api.zimeitihao

import com.squareup.moshi.Json

/**
 * 一组新闻（如新闻详情中 pushlist 字段的 JSON）：data.list 为新闻
 */
class XhnRmtNewsListBean {
    class Data {
        @Json(name = "list")
        var list: List<XhnRmtNewsItem>? = null
    }

    @Json(name = "data")
    var data: Data? = null
}
