package cn.com.elrotor.mobile.common.rxbusevent

/** 对内容不感兴趣 */
class DislikeEvent(val id: String?)
