/*
 * One item in the AI broadcast list, carrying either text to read aloud or an audio url to play.
 */
package cn.com.elrotor.mobile.common.speech

import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel

/**
 * 一条播报
 * @param contentType 1 为朗读文字（content），2 为播放音频（audioUrl）
 * @param voice 朗读的发音人
 * @param url 播报对应的页面
 * @param newsId 朗读的新闻
 * @param publishTime 播报的时间（毫秒）
 */
class AiBroadcastViewModel(
    val contentType: Int,
    val voice: String?,
    val pic: String?,
    val title: String?,
    val content: String? = null,
    val audioUrl: String? = null,
    val url: String? = null,
    val newsId: String? = null,
    val publishTime: Long = 0
) : BaseComposableModel() {
    /**
     * newsId keys the lazy list item, so it must be unique within one list; a null newsId falls
     * back to the base key.
     */
    override val lazyColumnItemsKey: String
        get() = newsId ?: super.lazyColumnItemsKey

    /**
     * Only contentType 2 gives MP3; 1, 0 or any other value reads the text aloud.
     */
    val broadcastType: AiBroadcastType
        get() = if (contentType == 2) AiBroadcastType.MP3 else AiBroadcastType.TTS
}
