/*
 * Maps the server's news_type codes to kinds of detail page. fromValue searches values() in order
 * and returns the first exact match.
 */
package cn.com.elrotor.mobile.common.customview

/**
 * 新闻类型，决定跳转到哪种详情页；type 为接口中的 news_type
 */
enum class NewsType(val type: String) {
    /** 普通新闻 */
    NORMAL_NEWS("0"),
    /** 视频新闻详情 */
    DETAIL_VIDEO("1"),
    /** 投票 */
    VOTE("2"),
    /** 专题 */
    ZHUANTI("3"),
    /** 快闪专题 */
    ZHUANTI_QUICK("4"),
    /** 图集 */
    TUJI("5"),
    /** 列表视频 */
    LIST_VIDEO("6"),
    /** 短视频 */
    SHORT_VIDEO("7"),
    /** 视频合集 */
    VIDEO_COLLECTION("8"),
    /** 直播 */
    LIVE_BROADCAST("9");

    /**
     * Matching is exact string equality, so "6" gives LIST_VIDEO, while " 6" or null gives null.
     */
    companion object {
        /** 按 news_type 取类型，未知的为 null（按链接打开） */
        @JvmStatic
        fun fromValue(value: String?): NewsType? = values().firstOrNull { it.type == value }
    }
}
