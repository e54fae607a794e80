package cn.com.elrotor.mobile.common.customview

/**
 * 新闻类型，决定跳转到哪种详情页
 */
enum class NewsType {
    /** 普通新闻 */
    NORMAL_NEWS,
    /** 视频新闻详情 */
    DETAIL_VIDEO,
    /** 投票 */
    VOTE,
    /** 专题 */
    ZHUANTI,
    /** 快闪专题 */
    ZHUANTI_QUICK,
    /** 图集 */
    TUJI,
    /** 列表视频 */
    LIST_VIDEO,
    /** 短视频 */
    SHORT_VIDEO,
    /** 视频合集 */
    VIDEO_COLLECTION
}
