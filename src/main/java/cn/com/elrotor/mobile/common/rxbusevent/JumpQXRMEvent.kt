package cn.com.elrotor.mobile.common.rxbusevent

/** 跳转到首页第三个 Tab（区县融媒体） */
class JumpQXRMEvent
