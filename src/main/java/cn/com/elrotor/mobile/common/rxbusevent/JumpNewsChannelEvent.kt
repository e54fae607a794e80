package cn.com.elrotor.mobile.common.rxbusevent

/** 跳转到资讯 Tab 的某个频道；频道 "10086" 打开频道订阅页 */
class JumpNewsChannelEvent(val channelId: String)
