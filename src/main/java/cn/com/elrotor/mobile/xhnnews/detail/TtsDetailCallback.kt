/*
 * Receives an article's text for text-to-speech and, when the text is not empty, starts a
 * broadcast through the audio player service with the chosen voice and the article's picture,
 * title and URL.
 */
package cn.com.elrotor.mobile.xhnnews.detail

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.services.audio.IAudioPlayerService
import cn.com.elrotor.mobile.common.speech.AiBroadcastViewModel
import cn.com.elrotor.mobile.xhnnews.detail.bean.DetailTextBeanForXhnRmt

class TtsDetailCallback(
    private val audioPlayerService: IAudioPlayerService,
    private val voice: String,
    private val activity: NewsDetailActivity
) : BaseCallbackInterface<DetailTextBeanForXhnRmt> {
    override fun onSuccess(value: DetailTextBeanForXhnRmt) {
        val content = value.data?.content
        // Null or empty content plays nothing and shows no message.
        if (!content.isNullOrEmpty()) {
            // Picture, title and URL come from activity.newsDetail, which must be non-null here; a
            // null title becomes "".
            audioPlayerService.playBroadcast(
                AiBroadcastViewModel(
                    1,
                    voice,
                    activity.newsDetail!!.pic,
                    activity.newsDetail!!.title ?: "",
                    content,
                    url = activity.newsDetail!!.Url
                )
            )
        }
    }

    override fun onFailure(cacheAndError: DetailTextBeanForXhnRmt) {
        // On failure only a toast appears, and nothing plays.
        MyToast.show("语音播报获取失败")    //若获取详情失败，则不进行数据自动播报
    }

    override fun onFinish() {
    }

}
