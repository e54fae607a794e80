package cn.com.elrotor.mobile.common.rxbusevent

/** 目击者详情当前显示的视频作者 */
class WitnessPersonalEvent(val userid: String?, val username: String?, val avator: String?, val isFollow: Boolean)
