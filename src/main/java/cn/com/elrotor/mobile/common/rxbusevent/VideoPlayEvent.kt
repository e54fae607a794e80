package cn.com.elrotor.mobile.common.rxbusevent

/** 视频播放状态：isPlaying 为 false 时正在播放的视频应停止（例如切换了首页 Tab） */
class VideoPlayEvent(@JvmField val isPlaying: Boolean)
