/*
 * Holds one complaint card's display values as mutable fields filled in by the caller;
 * composeContent and getComposeTitle expose content and newsTitle.
 */
package cn.com.elrotor.mobile.xiangwen.common.complaintview

/**
 * 投诉卡片的数据：标题、内容、最多三张图片或视频封面、位置与时间；有官方回复时为回复者的标签（tagColors 为其渐变底色）与名称
 */
class ComplaintViewModel {
    /** "0" 为审核中 */
    var auditStatus: String? = null
    var newsId: String? = null
    var newsTitle: String? = null
    var newsUrl: String? = null
    /**
     * Keeps the source object the card was built from.
     */
    var rawData: Any? = null
    var isResponded = false
    var content: String? = null
    var videoCover: String? = null
    var picture1: String? = null
    var picture2: String? = null
    var picture3: String? = null
    var location: String? = null
    var publishTime: String? = null
    /**
     * Default two-color gradient, used unless a caller sets other colors.
     */
    var tagColors: List<String> = listOf("#FF3C6EF0", "#FF6A94F5")
    var responderTag: String? = null
    var responderName: String? = null
    var showDivider = true

    val composeContent: String? get() = content

    fun getComposeTitle(): String? = newsTitle
}
