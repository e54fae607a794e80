package cn.com.elrotor.mobile.common.rxbusevent

/** 离开新闻详情时提示订阅新闻所在的频道 */
class DingyueColumnPopupWindowEvent(val channelId: String, val channelName: String)
