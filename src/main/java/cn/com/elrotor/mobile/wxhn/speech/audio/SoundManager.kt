/*
 * Turns a list of today's news into a playlist for the shared audio player service and controls
 * playback from list taps. The current position is never stored; it is looked up from the
 * service's current item each time. playOrPause, stop and release all depend on that lookup.
 */
package cn.com.elrotor.mobile.wxhn.speech.audio

import android.content.Context
import android.view.View
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.audio.AudioPlayState
import cn.com.elrotor.mobile.common.speech.AiBroadcastViewModel
import cn.com.elrotor.mobile.wxhn.speech.audio.bean.TodayNews

/**
 * 听今日新闻的播放：把列表交给音频播放服务朗读（从点的那条往下读），再点正在读的那条则暂停/继续
 */
class SoundManager(context: Context, view: View, dataList: ArrayList<TodayNews>, index: Int) {

    /** 交给播放服务的播放列表，与数据源一一对应 */
    private var playList: List<AiBroadcastViewModel> = emptyList()

    /** 正在朗读的一条在列表中的位置，服务没有在读本列表时为 -1 */
    val curPlayPosition: Int
        get() = playList.indexOf(SPIInstance.audioPlayerService?.getCurrentItem()?.value)

    init {
        setDataSource(dataList, index)
    }

    /** 换数据源（列表还空时也可以，之后重设）；index 为起始位置 */
    fun setDataSource(list: ArrayList<TodayNews>, index: Int) {
        // Each item becomes a player model in the same order, so a list position equals a playlist
        // position.
        playList = list.map { AiBroadcastViewModel(1, "", it.pic, it.title, it.content, url = it.url, newsId = it.id) }
    }

    fun playOrPause(position: Int) {
        val service = SPIInstance.audioPlayerService ?: return
        // Tapping the row already loaded, while the service is not stopped, toggles between pause
        // and resume. Any other valid row starts the playlist from that row, and an out-of-range
        // position is ignored.
        if (position == curPlayPosition && service.getPlayState().value != AudioPlayState.STOPPED) {
            if (service.isPlaying()) service.pause() else service.resume()
        } else if (position in playList.indices) {
            service.playFromList(playList, position)
        }
    }

    /** 停止朗读本列表（服务在读别的时不管） */
    fun stop() {
        // Playback of another list is left running; stop acts only when the current item belongs
        // to this playlist.
        if (curPlayPosition >= 0) {
            SPIInstance.audioPlayerService?.stop()
        }
    }

    /** 页面销毁时停止朗读 */
    fun release() {
        stop()
    }
}
