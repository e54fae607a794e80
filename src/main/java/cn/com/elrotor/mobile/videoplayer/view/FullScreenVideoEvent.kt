package cn.com.elrotor.mobile.videoplayer.view

/** 悬浮窗中的视频请求全屏，即回到视频所在的新闻详情 */
class FullScreenVideoEvent
