package cn.com.elrotor.mobile.common.rxbusevent

/** 开屏广告页关闭 */
class AdFinishEvent
