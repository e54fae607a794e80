package cn.com.elrotor.mobile.common.rxbusevent.message

/** 消息（未读数、弹窗消息）需要刷新 */
class MessageRefreshEvent
