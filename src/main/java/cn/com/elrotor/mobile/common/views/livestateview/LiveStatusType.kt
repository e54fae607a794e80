package cn.com.elrotor.mobile.common.views.livestateview

/**
 * 直播状态
 */
enum class LiveStatusType(val value: String) {
    /** 直播预告 */
    LiveSateNotice("0"),

    /** 直播中 */
    LiveSateLiving("1"),

    /** 回看 */
    LiveSateReview("2"),

    /** 慢直播 */
    LiveSateSlow("3")
}
