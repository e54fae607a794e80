/*
 * Moshi model of a topic: a title and its news items, both null when absent.
 */
package cn.com.elrotor.mobile.common.api.zimeitihao

import com.squareup.moshi.Json

/**
 * 新闻详情中的相关专题（topic 字段的 JSON）：专题标题和其中的新闻
 */
class NewsDetailTopic {
    @Json(name = "title")
    var title: String? = null

    @Json(name = "news")
    var news: List<XhnRmtNewsItem>? = null
}
