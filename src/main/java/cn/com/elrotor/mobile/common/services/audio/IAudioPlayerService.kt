package cn.com.elrotor.mobile.common.services.audio

import androidx.compose.runtime.State
import cn.com.elrotor.mobile.common.speech.AiBroadcastViewModel

/** 音频播放服务 */
interface IAudioPlayerService {
    fun pause()

    /** 是否正在播放这条新闻 */
    fun isPlaying(newsId: String?): Boolean

    /** 是否正在播放（Compose 状态） */
    fun getPlayingState(): State<Boolean>

    /** 朗读一条新闻 */
    fun playNews(newsId: String?, classId: String?)

    /** 播放一条播报（朗读文字或播放音频） */
    fun play(data: AiBroadcastViewModel)
}
