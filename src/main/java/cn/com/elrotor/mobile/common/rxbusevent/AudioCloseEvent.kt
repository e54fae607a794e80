package cn.com.elrotor.mobile.common.rxbusevent

/** 听新闻的播放器关闭 */
class AudioCloseEvent
