package cn.com.elrotor.mobile.common.rxbusevent

/** 跳转到看电视（视听）Tab */
class JumpWatchTVEvent
