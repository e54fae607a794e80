package cn.com.elrotor.mobile.xhnmedia.mediacompose.audio.bean

import cn.com.elrotor.mobile.common.speech.AiBroadcastViewModel

/**
 * 音频页的 24h 热闻
 * @param data 一键播报的全部播报
 * @param dataList 列出的几条
 */
class Audio24HViewModel(val data: List<AiBroadcastViewModel>, val dataList: List<AiBroadcastViewModel>)
