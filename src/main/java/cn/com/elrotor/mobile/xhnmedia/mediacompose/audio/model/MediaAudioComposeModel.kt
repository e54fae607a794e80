/*
 * Loads the audio home page in one request and splits it into Compose state for four sections:
 * morning broadcast, 24h news, newspaper and featured channels. The model loads on creation, and
 * refresh reloads with the pull indicator on. Each load first disposes the previous request, so
 * only the latest response writes state. The raw server items become AiBroadcastViewModel through
 * toBroadcast, and broadcastList joins the morning item with all 24h items for one-tap playback.
 */
package cn.com.elrotor.mobile.xhnmedia.mediacompose.audio.model

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.composebase.tips.TipsState
import cn.com.elrotor.mobile.common.speech.AiBroadcastViewModel
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi
import cn.com.elrotor.mobile.xhnmedia.mediacompose.audio.bean.Audio24HViewModel
import cn.com.elrotor.mobile.xhnmedia.mediacompose.audio.bean.AudioChannelViewModel
import cn.com.elrotor.mobile.xhnmedia.mediacompose.audio.bean.AudioNewsPaperViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * 视听-音频页：早安播报、24h 热闻、听报纸和精选栏目，从服务端加载
 */
class MediaAudioComposeModel : ViewModel() {

    /**
     * Retrofit interface for the audio home endpoint; the common params come from ApixhncloudApi.
     */
    private interface Service {
        @GET("audio/home")
        fun getAudioHome(@QueryMap params: Map<String, String>): Observable<AudioHomeResponse>
    }

    /** type 1 为朗读文字，2 为音频（audio_url） */
    class AudioItem(val id: String?, val title: String?, val content: String?, val pic: String?, val url: String?, val type: Int, val audio_url: String?)

    class AudioPaper(val date: String?, val list: List<AudioItem>?)

    class AudioChannel(val id: String?, val name: String?, val intro: String?, val pic: String?, val last_time: Long, val total: Int)

    class AudioHome(val morning: AudioItem?, val hour24: List<AudioItem>?, val newspaper: AudioPaper?, val channels: List<AudioChannel>?)

    class AudioHomeResponse : VocBaseResponse() {
        var data: AudioHome? = null
    }

    val tipsViewModel = mutableStateOf(TipsState.LOADING)

    /**
     * A plain field and not state, so the UI reads it when tipsViewModel changes; it is set before
     * that state on every path.
     */
    var tipsMessage = ""

    /**
     * True only between refresh and the next response or error; an initial load never turns it on.
     */
    private val refreshing = mutableStateOf(false)

    val morningData = mutableStateOf<AiBroadcastViewModel?>(null)

    val hour24Data = mutableStateOf<Audio24HViewModel?>(null)

    val newsPaperData = mutableStateOf<AudioNewsPaperViewModel?>(null)

    val audioChannelList = mutableStateListOf<AudioChannelViewModel>()

    /**
     * The request in flight, kept so a new load or onCleared can dispose it.
     */
    private var request: Disposable? = null

    init {
        load()
    }

    fun isRefreshing() = refreshing.value

    fun refresh() {
        refreshing.value = true
        load()
    }

    /** 一键播报的列表：早安播报和 24h 热闻 */
    fun broadcastList(): List<AiBroadcastViewModel> = listOfNotNull(morningData.value) + (hour24Data.value?.data ?: emptyList())

    private fun load() {
        // Disposing first keeps a slow earlier response from overwriting newer state.
        request?.dispose()
        request = ApixhncloudApi.getService(Service::class.java).getAudioHome(ApixhncloudApi.getCommonParams())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                refreshing.value = false
                val home = response.data
                // A null home or morning item clears the section to null.
                morningData.value = home?.morning?.let { toBroadcast(it) }
                // An empty or missing list gives null so the section is hidden. For example, 8
                // items keep all 8 in data for playback and the first 5 in dataList for display.
                hour24Data.value = home?.hour24?.takeIf { it.isNotEmpty() }?.map { toBroadcast(it) }?.let { Audio24HViewModel(it, it.take(5)) }
                // Same rule for the newspaper. Inside let, home and newspaper are known non-null,
                // and a missing date becomes an empty string.
                newsPaperData.value = home?.newspaper?.list?.takeIf { it.isNotEmpty() }?.map { toBroadcast(it) }
                    ?.let { AudioNewsPaperViewModel(home.newspaper.date ?: "", it, it.take(5)) }
                // Channels are rebuilt from scratch, with missing text fields set to empty
                // strings.
                audioChannelList.clear()
                home?.channels?.forEach {
                    audioChannelList.add(AudioChannelViewModel(it.id ?: "", it.name ?: "", it.intro ?: "", it.pic ?: "", it.last_time, it.total))
                }
                // The page counts as empty only when all four sections are absent; any one section
                // gives SUCCESS.
                val empty = morningData.value == null && hour24Data.value == null && newsPaperData.value == null && audioChannelList.isEmpty()
                tipsMessage = if (empty) "暂无音频" else ""
                tipsViewModel.value = if (empty) TipsState.EMPTY else TipsState.SUCCESS
            }, {
                refreshing.value = false
                // The message is set on every failure, but state changes to ERROR only when no
                // content has been shown yet.
                tipsMessage = "加载失败，请稍后重试"
                // 已有内容时保留内容
                if (tipsViewModel.value != TipsState.SUCCESS) {
                    tipsViewModel.value = TipsState.ERROR
                }
            })
    }

    /**
     * Maps a server item field by field; the second constructor argument is always an empty
     * string.
     */
    private fun toBroadcast(item: AudioItem) =
        AiBroadcastViewModel(item.type, "", item.pic, item.title, item.content, item.audio_url, item.url, item.id)

    override fun onCleared() {
        // Ends any request still running when the model is discarded.
        request?.dispose()
    }
}
