package cn.com.elrotor.mobile.xhnmedia.mediacompose.audio.bean

import cn.com.elrotor.mobile.common.speech.AiBroadcastViewModel

/**
 * 音频页的听报纸：当天报纸的播报
 * @param date 报纸日期
 * @param data 一键播报的全部播报
 * @param dataList 列出的几条
 */
class AudioNewsPaperViewModel(val date: String, val data: List<AiBroadcastViewModel>, val dataList: List<AiBroadcastViewModel>)
