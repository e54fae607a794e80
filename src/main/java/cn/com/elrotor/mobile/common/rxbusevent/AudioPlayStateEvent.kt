package cn.com.elrotor.mobile.common.rxbusevent

/** 听新闻的播放状态改变（播放、暂停） */
class AudioPlayStateEvent
