package cn.com.elrotor.mobile.common.rxbusevent

/** 推送开关状态变化 */
class UPushStateEvent
