/*
 * Plays a list of broadcast items one at a time, sending each item to either a text-to-speech
 * player service or the shared Mp3Player according to its content type, and exposes Compose state
 * for the current item, play state, speed and sleep timer. Both engines report back through
 * listeners registered here, which write playState and then call dispatchPlayState to refresh the
 * float view, post an RxBus event and notify AudioService. When an item finishes, next() advances
 * unless the timer is CURRENT, in which case playback stops. The single instance comes from the
 * companion, and next, previous and TTS speed changes re-enter loadPlayList with an index.
 */
package cn.com.elrotor.speech.audiofloat

import android.content.Intent
import android.os.CountDownTimer
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Pair
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import androidx.media.session.MediaButtonReceiver
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.foreground.ForegroundManager
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.rxbusevent.AudioPlayStateEvent
import cn.com.elrotor.mobile.common.rxbusevent.PausePlayVideoEvent
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.audio.AudioPlayState
import cn.com.elrotor.mobile.common.services.audio.AudioTimer
import cn.com.elrotor.mobile.common.services.speech.ISpeechTtsPlayerService
import cn.com.elrotor.mobile.common.services.speech.ISpeechTtsToolsService
import cn.com.elrotor.mobile.common.services.speech.TtsPlayListener
import cn.com.elrotor.mobile.common.speech.AiBroadcastType
import cn.com.elrotor.mobile.common.speech.AiBroadcastViewModel
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import cn.com.elrotor.speech.mp3player.MediaPlayStateListener
import cn.com.elrotor.speech.mp3player.Mp3Player
import cn.com.elrotor.speech.notification.AudioService
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SynthesizerListener

/**
 * Only the companion can construct this, so only one manager assigns the Mp3Player singleton's
 * stateListener in init.
 */
class AudioPlayerManager private constructor() {
    // 当前播放索引
    private var currentIndex = 0

    // 播放列表
    var playList = mutableListOf<AiBroadcastViewModel>()
        /**
         * The list reference cannot be replaced from outside; loadPlayList and release change its
         * contents with clear and add.
         */
        private set

    val playListSize get() = playList.size

    /**
     * Set by playCurrent and cleared by release; isCurrent and the monitor events read it.
     */
    private val currentItem = mutableStateOf<AiBroadcastViewModel?>(null)
    val currentItemState get() = currentItem

    private val tagState = mutableStateOf("")
    val tag: String get() = tagState.value

    /**
     * The tag is only stored and read back; nothing in this class branches on it.
     */
    fun setTag(tag: String) {
        tagState.value = tag
    }

    // 播放速度
    val speed = mutableFloatStateOf(1.0f)

    /**
     * Same state object as speed; playTts passes it to setVoice, and setSpeed applies changes.
     */
    val speedState: MutableState<Float> get() = speed

    // 播放状态
    private val playState = mutableStateOf(AudioPlayState.STOPPED)

    val audioPlayState get() = playState

    // 播放计时状态
    private val timerState = mutableStateOf(AudioTimer.DISABLED)

    /**
     * CURRENT means stop when the current item ends; MIN15, MIN30 and MIN60 run countDownTimer;
     * stop() resets this to DISABLED.
     */
    val audioTimerState get() = timerState

    // 播放计时回调
    private var countDownTimer: CountDownTimer? = null

    /**
     * May load as null, so every use goes through ?., and playTts shows a toast when it is
     * missing.
     */
    val ttsPlayer by lazy { VocServiceLoader.load(ISpeechTtsPlayerService::class.java) }

    val ttsTools by lazy { VocServiceLoader.load(ISpeechTtsToolsService::class.java) }

    init {
        Mp3Player.getInstance().stateListener = object : MediaPlayStateListener {
            override fun start() {
                playState.value = AudioPlayState.PLAYING
                dispatchPlayState()
                // Posted every time audio starts, so subscribers of this event learn that audio
                // has begun.
                RxBus.getDefault().post(PausePlayVideoEvent())
            }

            override fun pause() {
                playState.value = AudioPlayState.PAUSED
                dispatchPlayState()
                sendMonitorEvent("audio_manager_pause", currentItem.value)
            }

            override fun onCompletion() {
                if (timerState.value == AudioTimer.CURRENT) {
                    // The qualifier is required because this object has its own stop() override; a
                    // bare stop() would only set STOPPED without halting either engine.
                    this@AudioPlayerManager.stop()
                } else {
                    next()
                }

            }

            override fun stop() {
                playState.value = AudioPlayState.STOPPED
                dispatchPlayState()
            }

            // Only notifies AudioService; playState is left unchanged.
            override fun onStateUpdated() {
                sendServiceAction()
            }
        }
    }

    /**
     * Registered in playTts; unlike the MP3 listener, finishing here never advances the list,
     * because TTS advancing comes from synthesizerListener.onCompleted.
     */
    private val ttsListener: TtsPlayListener = object : TtsPlayListener {

        override fun onPlayResumed() {
            playState.value = AudioPlayState.PLAYING
            dispatchPlayState()
            RxBus.getDefault().post(PausePlayVideoEvent())
        }

        override fun onPlayPaused() {
            playState.value = AudioPlayState.PAUSED
            dispatchPlayState()
            sendMonitorEvent("audio_manager_pause", currentItem.value)
        }

        override fun onPlayStarted() {
            playState.value = AudioPlayState.PLAYING
            dispatchPlayState()
            RxBus.getDefault().post(PausePlayVideoEvent())
        }

        override fun onPlayFinished() {
            playState.value = AudioPlayState.STOPPED
            dispatchPlayState()
        }

        override fun onPlayStopped() {
            playState.value = AudioPlayState.STOPPED
            dispatchPlayState()
        }
    }

    /**
     * Passed to setText in playTts. onSpeakPaused changes state only when the foreground
     * activity's class name contains "webpage", ignoring case, and the state is not already
     * PAUSED, so a pause is not reported twice.
     */
    val synthesizerListener: SynthesizerListener = object : SimpleSynthesizerListener() {
        override fun onSpeakPaused() {
            val currentActivity = ForegroundManager.getCurrentActivity()
            if (currentActivity != null) {
                if (currentActivity.javaClass.name
                        .contains("webpage", true) && this@AudioPlayerManager.playState.value != AudioPlayState.PAUSED
                ) {
                    this@AudioPlayerManager.playState.value = AudioPlayState.PAUSED
                    dispatchPlayState() // 发送状态改变事件
                    sendMonitorEvent(
                        "audio_manager_pause",
                        this@AudioPlayerManager.currentItem.value
                    ) // 发送事件
                }
            }
        }

        override fun onCompleted(p0: SpeechError?) {
            if (timerState.value == AudioTimer.CURRENT) {
                stop()
            } else {
                next()
            }
        }
    }

    /**
     * Arguments are checked in priority order: data, then dataList, then index, then none. A
     * non-null data ignores the other two.
     */
    fun loadPlayList(
        data: AiBroadcastViewModel? = null,
        dataList: List<AiBroadcastViewModel>? = null,
        index: Int? = null // 如果列表不为空，默认播放第一个
    ) {
        // 1.loadPlayList(data) 只设置一个数据，播放第一条
        // 2.loadPlayList(dataList = list, index = i) 设置列表，并播放
        // 3.loadPlayList(index = 2) 播放列表中索引为 2 的音频
        // 4.loadPlayList() 播放/暂停
        if (data != null) {
            currentIndex = 0
            playList.clear()
            playList.add(data)
            playCurrent()
        } else if (dataList != null) {
            // Example: a dataList of 3 items with index 7 coerces to lastIndex 2; a null index
            // starts at 0, and an empty list then ends in playCurrent's toast.
            currentIndex = index?.let {
                it.coerceIn(0, dataList.lastIndex)
            } ?: 0
            playList.clear()
            playList.addAll(dataList)
            playCurrent()
        } else if (index != null) {
            if (playList.isEmpty()) {
                MyToast.show("播放列表为空")
                return
            }
            // Works on the existing list. Example: with 4 items, index -1 becomes 0 and index 9
            // becomes 3.
            currentIndex = index.coerceIn(0, playList.lastIndex)
            playCurrent()
        } else if (dataList == null && data == null) {
            togglePlayPause()
        }
    }

    /**
     * getOrNull guards against an out-of-range index. contentType 1 routes to TTS and 2 to MP3,
     * while pause, resume and toggle branch on broadcastType instead.
     */
    private fun playCurrent() {
        val nowItem = playList.getOrNull(currentIndex)
        if (nowItem == null) {
            MyToast.show("加载数据出错,请稍后重试")
        } else {
            currentItem.value = nowItem
            currentItem.value?.let {
                when (it.contentType) {
                    1 -> {
                        playTts(it)
                    }

                    2 -> {
                        playMp3(it)
                    }

                    else -> {
                        MyToast.show("不支持的音频格式")
                    }
                }
            }
        }
    }

    private fun playMp3(data: AiBroadcastViewModel) {
        // Stopping TTS first keeps the two engines from sounding at once.
        ttsPlayer?.stop()
        Mp3Player.getInstance().playSource(data)
        sendMonitorEvent("audio_manager_play", currentItem.value)
    }

    private fun playTts(data: AiBroadcastViewModel) {
        // Resets MP3 for the same reason before TTS starts.
        Mp3Player.getInstance().reset()
        val played = ttsPlayer?.let {
            // The spoken text is the title and the content joined by a comma; the text and
            // listeners are set before the voice and play().
            it.setText(data.title + "," + data.content, synthesizerListener)
            it.setTtsPlayListener(ttsListener)
            // The voice name is element 1 of getVoiceInfo(), or an empty string when the tools
            // service or its result is null.
            val person = ttsTools?.getVoiceInfo()?.let { value ->
                value[1]
            } ?: ""
            it.setVoice(person, speed.floatValue)
            it.play()
            sendMonitorEvent("audio_manager_play", currentItem.value)
            true
        }
        // played is null only when ttsPlayer is null, since the let block otherwise returns true.
        if (played != true) {
            MyToast.show("播放器初始化失败,请稍后重试")
        }
    }

    /**
     * A stopped TTS item is re-routed through playCurrent, while a stopped or otherwise
     * non-playing MP3 item goes straight to playMp3.
     */
    fun togglePlayPause() {
        val played = currentItem.value?.let {
            if (it.broadcastType == AiBroadcastType.TTS) {
                when (playState.value) {
                    AudioPlayState.STOPPED -> playCurrent()
                    AudioPlayState.PLAYING -> ttsPlayer?.pause()
                    AudioPlayState.PAUSED -> ttsPlayer?.resume()
                }
            } else {
                when (playState.value) {
                    AudioPlayState.PLAYING -> Mp3Player.getInstance().pauseIfPlaying()
                    AudioPlayState.PAUSED -> Mp3Player.getInstance().resumePlayback()
                    else -> playMp3(it)
                }
            }
        }
        // played is null when there is no current item, and also when a TTS pause or resume meets
        // a null ttsPlayer, because the when result becomes the lambda's value.
        if (played == null) {
            MyToast.show("当前无播放内容")
        }
    }

    /**
     * Forwards to Mp3Player whatever the current item's type is.
     */
    fun seek(progress: Float) {
        Mp3Player.getInstance().seekToPercent(progress)
    }

    /**
     * Does nothing unless the state is PAUSED; the switch to PLAYING arrives later through the
     * engine listeners.
     */
    fun resume() {
        // 暂停恢复
        if (playState.value == AudioPlayState.PAUSED) {
            currentItem.value?.let {
                if (it.broadcastType == AiBroadcastType.TTS) {
                    ttsPlayer?.resume()
                } else {
                    Mp3Player.getInstance().resumePlayback()
                }
            }
        }
    }

    /**
     * Does nothing unless the state is PLAYING; PAUSED is set by the listeners, not here.
     */
    fun pause() {
        // 暂停播放
        if (playState.value == AudioPlayState.PLAYING) {
            currentItem.value?.let {
                if (it.broadcastType == AiBroadcastType.TTS) {
                    ttsPlayer?.pause()
                } else {
                    Mp3Player.getInstance().pauseIfPlaying()
                }
            }
        }
    }

    /**
     * When the state is already STOPPED, nothing happens, and a running timer is not cleared.
     * playState itself is updated by the engine listeners.
     */
    fun stop() {
        // 停止播放
        if (playState.value != AudioPlayState.STOPPED) {
            ttsPlayer?.stop()
            Mp3Player.getInstance().reset()
            // Clearing the timer here keeps a sleep timer from firing after playback has already
            // stopped.
            timerState.value = AudioTimer.DISABLED
            countDownTimer?.cancel()
            countDownTimer = null
        }
    }

    /**
     * A TTS item is restarted from the beginning through loadPlayList, since speed reaches TTS
     * only through setVoice at start. For MP3, applySpeed is called only while playing; otherwise
     * only the stored value changes.
     */
    fun setSpeed(value: Float) {
        speed.floatValue = value
        currentItem.value?.let {
            if (it.broadcastType == AiBroadcastType.TTS) {
                loadPlayList(index = currentIndex)
            } else {
                if (playState.value == AudioPlayState.PLAYING) {
                    Mp3Player.getInstance().applySpeed()
                }
            }
        }
    }

    /**
     * Example: with 3 items and currentIndex 1, the index becomes 2 before loadPlayList re-coerces
     * it; at index 2, playback stops.
     */
    fun next() {
        if (currentIndex < playList.size - 1) {
            loadPlayList(index = ++currentIndex)
        } else {
            stop()
        }
    }

    /**
     * Mirrors next: at index 0, playback stops instead of wrapping.
     */
    fun previous() {
        if (currentIndex > 0) {
            loadPlayList(index = --currentIndex)
        } else {
            stop()
        }
    }

    /**
     * stop and the close event run before currentItem is cleared, because sendMonitorEvent reads
     * currentItem and sends nothing once it is null.
     */
    fun release() {
        stop()
        sendMonitorEvent("audio_manager_close", currentItem.value)
        currentIndex = 0
        playList.clear()
        currentItem.value = null
        sendStopMediaButton()
        Mp3Player.getInstance().release()
    }

    /**
     * Any running countdown is cancelled before it is replaced; CURRENT and DISABLED leave no
     * countdown.
     */
    fun setTimer(audioTimer: AudioTimer) {
        this.timerState.value = audioTimer
        countDownTimer?.cancel()
        when (audioTimer) {
            AudioTimer.MIN15 -> countDownTimer = createCountDownTimer(15).also { it.start() }
            AudioTimer.MIN60 -> countDownTimer = createCountDownTimer(60).also { it.start() }
            AudioTimer.MIN30 -> countDownTimer = createCountDownTimer(30).also { it.start() }
            AudioTimer.CURRENT -> {
                countDownTimer = null // 当前结束
            }

            AudioTimer.DISABLED -> {
                countDownTimer = null // 无需关闭
            }
        }
    }

    // 计时结束回调
    private fun createCountDownTimer(minutes: Int): CountDownTimer {
        // Example: 30 minutes gives 30 × 60 × 1000 = 1,800,000 ms. onTick is empty, and only
        // onFinish acts, by calling stop.
        return object : CountDownTimer(minutes * 60 * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                stop()
            }
        }
    }

    // 发送监测事件
    private fun sendMonitorEvent(eventName: String, data: AiBroadcastViewModel?) {
        // Sends nothing for a null item. Non-TTS items report type "2" with a url, and TTS items
        // report type "1" with news_id. Fields come from currentItem, which is what every caller
        // passes.
        data?.let {
            if (it.broadcastType != AiBroadcastType.TTS) {
                Monitor.getInstance().onEvent(
                    eventName,
                    Monitor.buildParams(
                        *arrayOf(
                            Pair("type", "2"),
                            Pair("title", currentItem.value?.title ?: ""),
                            Pair("url", currentItem.value?.url ?: "")
                        )
                    )
                )
            } else {
                Monitor.getInstance().onEvent(
                    eventName,
                    Monitor.buildParams(
                        *arrayOf(
                            Pair("type", "1"),
                            Pair("news_id", currentItem.value?.newsId ?: ""),
                            Pair("title", currentItem.value?.title ?: "")
                        )
                    )
                )
            }
        }
    }

    /**
     * Compares newsId only, so a different object with the same newsId counts as current; returns
     * false when nothing is loaded.
     */
    fun isCurrent(data: AiBroadcastViewModel?): Boolean {
        if (currentItem.value != null) if (currentItem.value?.newsId == data?.newsId) return true
        return false
    }

    fun isPlaying(): Boolean {
        return playState.value == AudioPlayState.PLAYING
    }

    /**
     * Both checks are false for an empty list; with one item, isFirst and isLast are both true.
     */
    fun isFirst() = playList.isNotEmpty() && currentIndex == 0
    fun isLast() = playList.isNotEmpty() && currentIndex == playList.size - 1

    /**
     * Position and duration come only from Mp3Player, so they follow MP3 playback.
     */
    val positionState get() = Mp3Player.getInstance().positionState

    val durationState get() = Mp3Player.getInstance().durationState

    companion object {

        /**
         * SYNCHRONIZED makes concurrent first accesses share one instance.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AudioPlayerManager() }
    }


    // 关闭当前的 Media 通知栏
    private fun sendStopMediaButton() {
        // Skipped when appContext is null; exceptions from send() are swallowed, so closing the
        // media notification never propagates an error.
        ComposeBaseApplication.appContext?.let {
            val pendingIntent = MediaButtonReceiver.buildMediaButtonPendingIntent(it, PlaybackStateCompat.ACTION_STOP)
            try {
                pendingIntent.send()
            } catch (e: Exception) {
            }
        }
    }

    // 向 AudioService 发送指令
    private fun sendServiceAction(nowAction: String = "action_update_status") {
        // Every call starts AudioService as a foreground service with the given action;
        // dispatchPlayState and onStateUpdated use the default status-update action.
        ComposeBaseApplication.appContext?.let {
            val intent = Intent(it, AudioService::class.java)
            intent.action = nowAction
            ContextCompat.startForegroundService(it, intent)
        }
    }

    /**
     * Runs after every playState write made by the listeners. It refreshes the float view, posts
     * AudioPlayStateEvent, then notifies AudioService.
     */
    private fun dispatchPlayState() {
        SPIInstance.audioPlayerService?.let {
            it.refreshFloatView()
        }
        RxBus.getDefault().post(AudioPlayStateEvent())
        sendServiceAction()
    }
}
