package cn.com.elrotor.mobile.common.rxbusevent

/** 短视频详情切到另一位主播的视频：主播主页随之更新 */
class BenkeUpdateEvent(
    val accountId: Int, val accountName: String?, val avatar: String?, val desc: String?,
    val bgimage: String?, val total: String?, val supports: String?
)
