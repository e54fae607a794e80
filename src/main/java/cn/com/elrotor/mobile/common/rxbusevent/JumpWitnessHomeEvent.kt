package cn.com.elrotor.mobile.common.rxbusevent

/** 跳转到视听 Tab 的第一个页面（目击者首页） */
class JumpWitnessHomeEvent
