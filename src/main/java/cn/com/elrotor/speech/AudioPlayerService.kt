/*
 * Implements IAudioPlayerService. Most calls forward to the AudioPlayerManager singleton, which
 * holds the playlist, position, speed and Compose states. On top of that, this class manages a
 * FloatingX floating player window. The play methods load the playlist and then install or show
 * that window, which sets the playing flag. close tears everything down in a fixed order and then
 * posts an AudioCloseEvent. If the item asked for is already the current item and playing, the
 * detail screen opens instead of reloading.
 */
package cn.com.elrotor.speech

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.runtime.mutableStateOf

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.foreground.ForegroundManager
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.basicdata.usergrow.audiovideoplaytime.AudioPlayTimePointsInstance
import cn.com.elrotor.mobile.common.rxbusevent.AudioCloseEvent
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.audio.AudioPlayState
import cn.com.elrotor.mobile.common.services.audio.AudioTimer
import cn.com.elrotor.mobile.common.services.audio.IAudioPlayerService
import cn.com.elrotor.mobile.common.speech.AiBroadcastViewModel
import cn.com.elrotor.mobile.speech.R
import cn.com.elrotor.speech.audiodetail.AudioDetailActivity
import cn.com.elrotor.speech.audiofloat.AudioPlayerManager
import cn.com.elrotor.speech.floatingx.FloatingX
import cn.com.elrotor.speech.floatingx.assist.FxGravity
import cn.com.elrotor.speech.floatingx.assist.helper.AppHelper
import cn.com.elrotor.speech.floatingx.impl.FxScrollImpl
import cn.com.elrotor.speech.floatview.AudioFloatView
import cn.com.elrotor.speech.floatview.FxAnimationImpl
import cn.com.elrotor.speech.mp3player.Mp3Player
import cn.com.elrotor.speech.statistics.AudioStatisticsManager

import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi
import com.google.auto.service.AutoService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.http.GET
import retrofit2.http.QueryMap
import com.petterp.floatingx.listener.IFxViewLifecycle

/**
 * AutoService generates the service registration for IAudioPlayerService, so this implementation
 * is found without a direct reference.
 */
@AutoService(IAudioPlayerService::class)
@StabilityInferred(parameters = 0)
class AudioPlayerService : IAudioPlayerService {
    /**
     * True from the time the float view is shown until close; separate from the playback state.
     */
    private val playing = mutableStateOf(false)

    override fun getCurrentItem(): MutableState<AiBroadcastViewModel?> {
        return AudioPlayerManager.instance.currentItemState
    }

    /**
     * Returns false when there is no current item, or when indexOf finds it somewhere other than
     * index 0, including not at all (-1).
     */
    override fun isFirst(): Boolean {
        val data = getCurrentItem().value
        data ?: return false

        return getPlayList().indexOf(data) == 0
    }

    /**
     * For a list of size 3, true only when the item is at index 2. An item that is not found gives
     * -1, which matches only when getPlayListSize() returns 0.
     */
    override fun isLast(): Boolean {
        val data = getCurrentItem().value
        data ?: return false

        return getPlayList().indexOf(data) == getPlayListSize() - 1
    }

    /**
     * dataList[index] throws if index is out of range. When that entry is already the current item
     * and playing, the detail screen opens instead of reloading.
     */
    override fun playFromList(dataList: List<AiBroadcastViewModel>, index: Int) {
        if(!isCurrent(dataList[index])){
            AudioPlayerManager.instance.loadPlayList(dataList = dataList, index = index)
            installAudioFloatView()
        }else{
            openDetail()
        }
    }

    /**
     * Always false unless the registered player reports that it is playing. A non-empty id is
     * compared with the current item's newsId; otherwise data is compared by equality.
     */
    override fun isCurrent(data: AiBroadcastViewModel?, id: String?): Boolean {
        if (SPIInstance.audioPlayerService?.isPlaying() != true) {
            return false
        }
        val localData = getCurrentItem().value
        localData ?: return false
        if (id?.isNotEmpty() == true) {
            return id == localData.newsId
        }
        return data == localData
    }

    override fun next() {
        AudioPlayerManager.instance.next()
    }

    override fun previous() {
        AudioPlayerManager.instance.previous()
    }

    override fun setSpeed(speed: Float) {
        AudioPlayerManager.instance.setSpeed(speed)
    }

    override fun getSpeed(): MutableState<Float> {
        return AudioPlayerManager.instance.speed
    }

    /**
     * Seeks the Mp3Player singleton directly by time, whereas seekToPercent goes through
     * AudioPlayerManager.
     */
    override fun seekTo(time: Long) {
        Mp3Player.getInstance().seekTo(time)
    }

    override fun seekToPercent(percent: Float) {
        AudioPlayerManager.instance.seek(percent)
    }

    override fun getPosition(): MutableState<Long> {
        return AudioPlayerManager.instance.positionState
    }

    override fun getDuration(): MutableState<Long> {
        return AudioPlayerManager.instance.durationState
    }

    /**
     * Resumes only from PAUSED; any other state is left unchanged.
     */
    override fun resume() {
        if (AudioPlayerManager.instance.audioPlayState.value == AudioPlayState.PAUSED) {
            AudioPlayerManager.instance.resume()
        }
    }

    override fun pause() {
        // Pauses only when the registered player reports that it is playing.
        if (SPIInstance.audioPlayerService?.isPlaying() == true) {
            AudioPlayerManager.instance.pause()
        }
    }

    override fun stop() {
        AudioPlayerManager.instance.stop()
    }

    override fun getPlayState(): MutableState<AudioPlayState> {
        return AudioPlayerManager.instance.audioPlayState
    }

    override fun isPlaying(): Boolean {
        return AudioPlayerManager.instance.isPlaying()
    }

    override fun setTimer(timer: AudioTimer) {
        AudioPlayerManager.instance.setTimer(timer)
    }

    override fun getTimer(): MutableState<AudioTimer> {
        return AudioPlayerManager.instance.audioTimerState
    }

    override fun getPlayList(): List<AiBroadcastViewModel> {
        return AudioPlayerManager.instance.playList
    }

    /**
     * Unlike play and playFromList, this does not check for the current item: it always reloads at
     * index and shows the float view.
     */
    override fun playAt(index: Int) {
        AudioPlayerManager.instance.loadPlayList(index = index)
        installAudioFloatView()
    }

    /**
     * Plays a single item, or opens the detail screen if that item is already current and playing.
     */
    override fun play(data: AiBroadcastViewModel) {
        if(!isCurrent(data)){
            AudioPlayerManager.instance.loadPlayList(data)
            installAudioFloatView()
        }else{
            openDetail()
        }
    }

    /**
     * 朗读一条新闻：取新闻正文，取到后作为一条播报播放
     */
    override fun playNews(newsId: String?, classId: String?) {
        // A null or empty newsId returns at once, with no request and no toast. A null classId is
        // sent as an empty string.
        if (newsId.isNullOrEmpty()) return
        val params = ApixhncloudApi.getCommonParams()
        params["id"] = newsId
        params["classid"] = classId ?: ""
        // The request runs on the io scheduler, and its result is handled on the main thread,
        // where the toast and play run.
        ApixhncloudApi.getService(NewsTextApi::class.java).getNewsText(params)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val news = response.data
                // A missing body and an empty content field both count as failure and show the
                // same toast as a network error.
                if (news?.content.isNullOrEmpty()) {
                    MyToast.show("语音播报获取失败")
                } else {
                    // news!! cannot fail here, because non-empty content means news is non-null.
                    play(AiBroadcastViewModel(1, "", news!!.pic, news.title, news.content, url = news.Url, newsId = newsId))
                }
            }, { MyToast.show("语音播报获取失败") })
    }

    /**
     * Retrofit interface for the news text request; the whole parameter map is sent as query
     * parameters.
     */
    private interface NewsTextApi {
        @GET("news/getContent")
        fun getNewsText(@QueryMap params: Map<String, String>): Observable<NewsTextResponse>
    }

    /**
     * Every field is nullable; only content is checked before playing.
     */
    class NewsText(val title: String?, val pic: String?, val Url: String?, val content: String?)

    class NewsTextResponse : VocBaseResponse() {
        var data: NewsText? = null
    }

    override fun getPlayListSize(): Int {
        return AudioPlayerManager.instance.playListSize
    }

    /**
     * Reloads with AudioPlayerManager's default arguments and does not touch the float view.
     */
    override fun reload() {
        AudioPlayerManager.instance.loadPlayList()
    }

    /**
     * 并不是正在播放的条件
     * 悬浮窗显示后为true，关闭后为false
     */
    override fun isActive(): Boolean {
        return playing.value
    }

    override fun getActiveState(): MutableState<Boolean> {
        return playing
    }

    override fun getTag(): String {
        return AudioPlayerManager.instance.tag
    }

    /**
     * Does nothing unless FloatingX is installed and has a view. The unchecked cast throws if that
     * view is not an AudioFloatView.
     */
    override fun refreshFloatView() {
        if (FloatingX.isInstalled()) {
            val view = FloatingX.control().view
            if (view != null) {
                val audioFloatView = view as AudioFloatView
                audioFloatView.refreshUi()
            }
        }
    }

    /**
     * Does nothing when the window is not active. Statistics end and play time is reported first,
     * while a foreground activity may still be available. The window is then removed, the flag
     * cleared and the player released, and finally AudioCloseEvent tells listeners.
     */
    override fun close() {
        if (playing.value) {

            endStatistics()

            reportPlayTime()

            FloatingX.uninstallAll()

            playing.value = false

            AudioPlayerManager.instance.release()

            RxBus.getDefault().post(AudioCloseEvent())
        }
    }

    /**
     * Acts only when there is a foreground activity and the window is installed. The work is
     * posted to the main looper and captures the activity found at call time.
     */
    override fun reshowFloatView() {
        val activity = ForegroundManager.getCurrentActivity()
        if (activity != null) {
            if (FloatingX.isInstalled()) {
                Handler(Looper.getMainLooper()).post { closeFloatingWindow(activity) }
            }
        }
    }

    /**
     * 切换标签
     */
    override fun setTag(tag: String) {
        AudioPlayerManager.instance.setTag(tag)
    }

    /**
     * getCurrentActivity()!! throws when no activity is in the foreground.
     */
    override fun openDetail() {
        val activity = ForegroundManager.getCurrentActivity()!!
        activity.startActivity(Intent(activity, AudioDetailActivity::class.java))
        activity.overridePendingTransition(
            R.anim.audio_page_in,
            R.anim.audio_page_none
        )
    }

    /**
     * Public, unlike reportPlayTime, so it can be called apart from close.
     */
    fun endStatistics() {
        AudioStatisticsManager.end()
    }

    /**
     * Skipped silently when no activity is in the foreground.
     */
    private fun reportPlayTime(){
        ForegroundManager.getCurrentActivity()?.let {
            AudioPlayTimePointsInstance.uploadPlayTime(it)
        }
    }

    /**
     * Does nothing when there is no foreground activity, or when it is AudioDetailActivity; in
     * both cases playing is left unchanged. Otherwise the window is installed the first time only.
     */
    private fun installAudioFloatView() {
        val activity = ForegroundManager.getCurrentActivity()
        if (activity != null) {
            if (activity is AudioDetailActivity) {
                return
            } else {
                if (!FloatingX.isInstalled()) {
                    FloatingX.install(
                        AppHelper.build {
                            setContext(ComposeBaseApplication.instance!!)
                            setLayoutView(AudioFloatView(ComposeBaseApplication.instance!!))
                            setGravity(FxGravity.LEFT_OR_BOTTOM)
                            // A tap toggles the view between expanded and collapsed.
                            setOnClickListener { onFloatViewClick(it) }
                            setAnimationImpl(FxAnimationImpl())
                            // Scroll callbacks reach the view only after it has recorded a scroll
                            // (hasScrolled).
                            setScrollListener(object : FxScrollImpl() {
                                override fun down() {
                                    val view = FloatingX.control().view
                                    if (view != null && view is AudioFloatView) {
                                        val audioFloatView = view
                                        if (audioFloatView.hasScrolled) {
                                            audioFloatView.onScrollDown()
                                        }
                                    }
                                }

                                override fun up() {
                                    val view = FloatingX.control().view
                                    if (view != null && view is AudioFloatView) {
                                        val audioFloatView = view
                                        if (audioFloatView.hasScrolled) {
                                            audioFloatView.onScrollUp()
                                        }
                                    }
                                }
                            })
                            // Only two overrides have bodies: c starts audio statistics after
                            // calling super, and f reports play time. The rest are empty.
                            setViewLifecycle(object : IFxViewLifecycle {
                                override fun a(orientation: Int) {
                                }

                                override fun b() {
                                }

                                override fun c(view: View) {
                                    super.c(view)
                                    AudioStatisticsManager.start()
                                }

                                override fun d() {
                                }

                                override fun e() {
                                }

                                override fun f() {
                                    reportPlayTime()
                                }
                            })
                            setOffset(startAngle = 180F)

                            // The window snaps to the screen edge and animates.
                            enableEdgeAdsorption = true
                            enableAnimation = true
                        }
                    )
                }
                // Runs on every call, even when already installed, so the window appears in the
                // current activity and the playing flag turns true.
                FloatingX.control().show(activity)
                playing.value = true
            }
        }
    }

    companion object {
        /**
         * Reads the installed view rather than the view passed in, and toggles it only if it is an
         * AudioFloatView.
         */
        private fun onFloatViewClick(view: View) {
            val floatView = FloatingX.control().view
            if (floatView is AudioFloatView) {
                floatView.toggleExpand()
            }
        }

        /**
         * Refreshes the float view through the registered service, then shows it again in the
         * given activity.
         */
        private fun closeFloatingWindow(activity: Activity) {
            SPIInstance.audioPlayerService?.refreshFloatView()
            FloatingX.control().show(activity)
        }
    }
}
