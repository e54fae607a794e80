package cn.com.elrotor.mobile.common.rxbusevent

/** 暂停正在播放的视频（例如开始播放音频时） */
class PausePlayVideoEvent
