/*
 * Moshi model of a vote and its options. Every property is nullable with a null default, so absent
 * keys stay null instead of failing the parse.
 */
package cn.com.elrotor.mobile.common.api.zimeitihao

import com.squareup.moshi.Json

/**
 * 投票新闻（news_type 2）的投票。type 0 为 PK（两个选项），其它为选项列表；choice_type 2 为多选；
 * status 0 未开始、1 进行中、2 已结束；result_show_type 0 显示百分比、1 显示票数；时间为秒
 */
class Vote {
    @Json(name = "id")
    var id: String? = null

    @Json(name = "news_id")
    var newsId: String? = null

    @Json(name = "title")
    var title: String? = null

    @Json(name = "description")
    var description: String? = null

    @Json(name = "type")
    var type: Int? = null

    @Json(name = "choice_type")
    var choiceType: Int? = null

    @Json(name = "status")
    var status: Int? = null

    @Json(name = "result_show_type")
    var resultShowType: Int? = null

    /**
     * Nullable Long: an absent time stays null, not 0, so it has to be checked before any
     * comparison.
     */
    @Json(name = "start_time")
    var startTime: Long? = null

    @Json(name = "end_time")
    var endTime: Long? = null

    @Json(name = "items")
    var items: List<Item>? = null

    /** 投票关联的原文 */
    @Json(name = "original")
    var original: XhnRmtNewsItem? = null

    /** "1" 开头时可点赞、可评论 */
    @Json(name = "zan_flag")
    var zanFlag: String? = null

    /**
     * Counts arrive as strings, not numbers, so they must be parsed before any arithmetic.
     */
    @Json(name = "zan_count")
    var zanCount: String? = null

    @Json(name = "comment_flag")
    var commentFlag: String? = null

    @Json(name = "comment_count")
    var commentCount: String? = null

    /** 选项与票数 */
    class Item {
        @Json(name = "id")
        var id: String? = null

        @Json(name = "title")
        var title: String? = null

        /**
         * A missing count is null, not 0.
         */
        @Json(name = "count")
        var count: Int? = null
    }
}
