/*
 * One news entry, shared by list, banner, topic and collection cards. Moshi maps each snake_case
 * key to a nullable property, so absent keys stay null and the caller chooses the default. The
 * nested TitleTag holds the title tag and Topic holds a topic's news; Topic reuses this class, so
 * items nest as deep as the server sends them. publishTime is a Long because millisecond
 * timestamps exceed Int's 2,147,483,647.
 */
package cn.com.elrotor.mobile.common.api.zimeitihao

import com.squareup.moshi.Json

/**
 * 一条新闻。news_type 为新闻类型（见 NewsType），display_type 为列表中的样式
 */
class XhnRmtNewsItem {
    @Json(name = "id")
    var id: String? = null

    @Json(name = "title")
    var title: String? = null

    @Json(name = "sub_title")
    var subTitle: String? = null

    @Json(name = "title_tag")
    var titleTag: TitleTag? = null

    @Json(name = "class_id")
    var classId: String? = null

    @Json(name = "class_cn")
    var classCn: String? = null

    @Json(name = "pic")
    var pic: String? = null

    /** 多图样式、图集的图片 */
    @Json(name = "pics")
    var pics: List<String>? = null

    @Json(name = "url")
    var url: String? = null

    /**
     * news_type and display_type are strings, so they are compared as text rather than as numbers.
     */
    @Json(name = "news_type")
    var newsType: String? = null

    @Json(name = "display_type")
    var displayType: String? = null

    @Json(name = "collection_id")
    var collectionId: String? = null

    @Json(name = "collection_url")
    var collectionUrl: String? = null

    @Json(name = "collection_title")
    var collectionTitle: String? = null

    @Json(name = "video_url")
    var videoUrl: String? = null

    /** 视频时长（秒） */
    @Json(name = "duration")
    var duration: Int? = null

    /** 直播状态，见 LiveStatusType */
    @Json(name = "live_status")
    var liveStatus: String? = null

    /** 发布时间（毫秒） */
    @Json(name = "publish_time")
    var publishTime: Long? = null

    @Json(name = "source")
    var source: String? = null

    /** 阅读数 */
    @Json(name = "hits")
    var hits: Int? = null

    /**
     * comment_num and hits are Ints here, unlike the string counters in the other models of this
     * package.
     */
    @Json(name = "comment_num")
    var commentNum: Int? = null

    @Json(name = "summary")
    var summary: String? = null

    @Json(name = "display_title")
    var displayTitle: String? = null

    @Json(name = "display_pic")
    var displayPic: String? = null

    @Json(name = "display_url")
    var displayUrl: String? = null

    @Json(name = "zhuanti_id")
    var zhuantiId: String? = null

    /** 专题卡片、主题卡片中的专题文章及总数 */
    @Json(name = "topic")
    var topic: Topic? = null

    /** 所属视频合集的文章数 */
    @Json(name = "collection_count")
    var collectionCount: Int? = null

    /** 主题卡片上滚动显示的评论 */
    @Json(name = "comments")
    var comments: List<Module.JinRiLaPingItemData>? = null

    /** 投票新闻的投票 */
    @Json(name = "vote")
    var vote: Vote? = null

    /** 标题前的标签 */
    class TitleTag {
        @Json(name = "tag_name")
        var tagName: String? = null

        @Json(name = "tag_color")
        var tagColor: String? = null

        @Json(name = "tags")
        var tags: List<String>? = null
    }

    /** 专题下的文章 */
    class Topic {
        @Json(name = "count")
        var count: Int? = null

        /**
         * Each entry is a full XhnRmtNewsItem that can carry its own topic in turn.
         */
        @Json(name = "news")
        var news: List<XhnRmtNewsItem>? = null
    }
}
