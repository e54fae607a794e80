package cn.com.elrotor.mobile.common.customview

/**
 * 新闻类型，决定跳转到哪种详情页
 */
enum class NewsType {
    /** 视频新闻详情 */
    DETAIL_VIDEO
}
