package cn.com.elrotor.mobile.common.rxbusevent

/** 删除了一条目击者视频 */
class WitnessDeleteEvent
