/*
 * A contract for one audio player. Callers start it with playFromList, play or playNews and then
 * control it with next, previous, seek, speed, pause, resume and stop. State, position, duration,
 * speed, timer and the active flag are returned as Compose MutableState, so UI that reads them
 * recomposes when the player updates them.
 */
package cn.com.elrotor.mobile.common.services.audio

import androidx.compose.runtime.MutableState
import cn.com.elrotor.mobile.common.speech.AiBroadcastViewModel

/** 音频播放服务：朗读文字（语音合成）或播放音频，一条或一个播放列表 */
interface IAudioPlayerService {
    /** 当前播放的播报（Compose 状态） */
    fun getCurrentItem(): MutableState<AiBroadcastViewModel?>

    fun isFirst(): Boolean

    fun isLast(): Boolean

    /** 播放列表中的第 index 条 */
    fun playFromList(dataList: List<AiBroadcastViewModel>, index: Int)

    /** 是否正在播放这条播报（id 不为空时按新闻 id 比较） */
    fun isCurrent(data: AiBroadcastViewModel? = null, id: String? = null): Boolean

    /**
     * next and previous move within getPlayList, and isFirst and isLast tell callers when either
     * has nowhere to go.
     */
    fun next()

    fun previous()

    fun setSpeed(speed: Float)

    fun getSpeed(): MutableState<Float>

    fun seekTo(time: Long)

    fun seekToPercent(percent: Float)

    fun getPosition(): MutableState<Long>

    fun getDuration(): MutableState<Long>

    fun resume()

    fun pause()

    fun stop()

    fun getPlayState(): MutableState<AudioPlayState>

    fun isPlaying(): Boolean

    /** 定时关闭 */
    fun setTimer(timer: AudioTimer)

    fun getTimer(): MutableState<AudioTimer>

    fun getPlayList(): List<AiBroadcastViewModel>

    fun playAt(index: Int)

    /** 播放一条播报（朗读文字或播放音频） */
    fun play(data: AiBroadcastViewModel)

    /** 朗读一条新闻（取新闻正文后朗读） */
    fun playNews(newsId: String?, classId: String?)

    fun getPlayListSize(): Int

    /** 播放/暂停当前播报，已停止时从头播放 */
    fun reload()

    /** 悬浮窗是否显示 */
    fun isActive(): Boolean

    fun getActiveState(): MutableState<Boolean>

    fun getTag(): String

    fun setTag(tag: String)

    fun refreshFloatView()

    fun close()

    fun reshowFloatView()

    /** 打开播放详情页 */
    fun openDetail()
}
