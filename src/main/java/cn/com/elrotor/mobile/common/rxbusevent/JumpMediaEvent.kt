package cn.com.elrotor.mobile.common.rxbusevent

/** 跳转到视听 Tab 的第 index 个页面 */
class JumpMediaEvent(val index: Int)
