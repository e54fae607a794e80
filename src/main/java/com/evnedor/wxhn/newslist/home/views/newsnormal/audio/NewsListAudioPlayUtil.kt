/*
 * Passes the news and class ids to the audio player service; when no service is set, nothing
 * happens.
 */
package com.evnedor.wxhn.newslist.home.views.newsnormal.audio

import cn.com.elrotor.mobile.common.services.SPIInstance

/**
 * 列表中的“听新闻”：交给音频播放服务朗读这条新闻
 */
object NewsListAudioPlayUtil {

    suspend fun play(newsId: String?, classId: String?) {
        SPIInstance.audioPlayerService?.playNews(newsId, classId)
    }
}
