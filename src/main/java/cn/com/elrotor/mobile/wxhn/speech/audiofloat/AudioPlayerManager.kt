/*
 * A process-wide singleton plays one AudioFloatBean at a time, either as text-to-speech of its
 * title and content (type 1) or as an mp3 from its audioUrl (any other type). play stops the other
 * kind before it starts one. Playback state lives in the companion's playState. The TTS and mp3
 * listeners pass it 1 when sound starts or resumes, 2 on pause and 0 on stop or completion, and
 * pause2, resume and togglePlayback branch on those values. The listeners also mirror the playing
 * flag into BaseApplication.audioFloatPlaying, pause VideoPlayer when sound starts, and log play,
 * pause and close events to Monitor.
 */
package cn.com.elrotor.mobile.wxhn.speech.audiofloat

import android.os.Bundle
import android.util.Pair
import androidx.lifecycle.MutableLiveData
import cn.com.elrotor.mobile.base.application.BaseApplication
import cn.com.elrotor.mobile.base.autoservice.audiofloat.AudioFloatBean
import cn.com.elrotor.mobile.base.route.RouteServiceManager
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.router.speech.ISpeechTtsPlayerService
import cn.com.elrotor.mobile.common.router.speech.ISpeechTtsToolsService
import cn.com.elrotor.mobile.common.router.speech.TtsPlayListener
import cn.com.elrotor.mobile.video.VideoPlayer
import cn.com.elrotor.mobile.wxhn.speech.mp3player.MediaPlayStateListener
import cn.com.elrotor.mobile.wxhn.speech.mp3player.Mp3Player
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SynthesizerListener

class AudioPlayerManager private constructor(){


        /**
         * Kotlin runs property initializers and init blocks in source order, so this null is
         * assigned first and the init block's lookup overwrites it. If this declaration were moved
         * below init, the player would be reset to null.
         */
        private var ttsPlayer: ISpeechTtsPlayerService?=null

        /**
         * Both TTS listeners are assigned once in init and attached by playBean on every TTS
         * start.
         */
        private val ttsListener: TtsPlayListener
        private val synthesizerListener: SynthesizerListener
        /**
         * play, playBean and playMp3 set this field and only close clears it. stopAll leaves it in
         * place, so togglePlayback can replay the same item.
         */
        var currentBean: AudioFloatBean? = null
            private set

        /**
         * Stops both players and records a close event: id and title for TTS, url for mp3. It then
         * clears currentBean, after which pause2, resume and togglePlayback do nothing until play
         * is called again.
         */
        fun close() {
            stopAll()
            if (currentBean != null) {
                if (currentBean!!.type == 1) {
                    Monitor.getInstance().recordEventWithParams(
                        "audio_manager_close",
                        Monitor.buildParams(
                            Pair("type", "1"),
                            Pair("news_id", currentBean!!.id),
                            Pair("title", currentBean!!.title)
                        )
                    )
                } else {
                    Monitor.getInstance().recordEventWithParams(
                        "audio_manager_close",
                        Monitor.buildParams(
                            Pair("type", "2"),
                            Pair("url", currentBean!!.audioUrl)
                        )
                    )
                }
            }
            currentBean = null
        }

        fun pause2() {
            // Acts only in state 1, so calling it while stopped or already paused has no effect.
            if (currentBean != null && playState.value == 1) {
                if (currentBean!!.type == 1) {
                    ttsPlayer?.pause()
                } else {
                    Mp3Player.getInstance().pause()
                }
            }
        }

        fun resume() {
            // Acts only in state 2, the paused state.
            if (currentBean != null && playState.value == 2) {
                if (currentBean!!.type == 1) {
                    ttsPlayer?.resume()
                } else {
                    Mp3Player.getInstance().resume()
                }
            }
        }

        fun togglePlayback() {
            if (currentBean != null) {
                if (currentBean!!.type == 1) {
                    // If no TTS player exists, this call only requests one from the route service
                    // and shows the retry message. Speech does not start until a later call finds
                    // the player.
                    if (ttsPlayer == null) {
                        ttsPlayer = RouteServiceManager.provide(
                            ISpeechTtsPlayerService::class.java,
                            "/speech/speechplayerservice"
                        )
                        MyToast.show("播放器初始化失败,请重试")
                    } else {
                        when (playState.value) {
                            // State 0 replays currentBean from the start, because playBean(null)
                            // keeps the existing bean.
                            0 -> playBean(null)
                            1 -> ttsPlayer!!.pause()
                            2 -> ttsPlayer!!.resume()
                        }
                    }
                } else {
                    // For mp3 a playing item is paused and a paused one resumed. Otherwise the file
                    // restarts through playMp3, and TTS is stopped first so both cannot sound at once.
                    when (playState.value) {
                        1 -> Mp3Player.getInstance().pause()
                        2 -> Mp3Player.getInstance().resume()
                        else -> {
                            ttsPlayer?.stop()
                            playMp3(currentBean!!)
                        }
                    }
                }
            }
        }

        fun play(data: AudioFloatBean) {
            if (data.type == 1) {
                Mp3Player.getInstance().stop()
                // Mp3 playback has already been stopped here, even when this call ends up only
                // looking up the TTS player.
                if (ttsPlayer == null) {
                    ttsPlayer = RouteServiceManager.provide(
                        ISpeechTtsPlayerService::class.java,
                        "/speech/speechplayerservice"
                    )
                    MyToast.show("播放器初始化失败,请重试")
                } else {
                    playBean(data)
                }
            } else {
                ttsPlayer?.stop()
                playMp3(data)
            }
        }

        /**
         * A null argument reuses currentBean, as in togglePlayback's state-0 branch. If there is
         * no bean at all, the data error toast is shown. The state is reset to 0 here, and
         * ttsListener.onPlayStart later moves it to 1.
         */
        private fun playBean(data: AudioFloatBean?) {
            if (data != null) {
                currentBean = data
            }
            if (currentBean != null) {
                playState.n(0)
                val player = ttsPlayer
                if (player != null) {
                    // The spoken text is the title, a comma, then the content. Both listeners are
                    // attached before startSpeaking, so callbacks from the start of speech reach
                    // them.
                    player.setSpeakText(currentBean!!.title + "," + currentBean!!.content, synthesizerListener)
                    player.setTtsPlayListener(ttsListener)
                    player.startSpeaking()
                    Monitor.getInstance().recordEventWithParams(
                        "audio_manager_play",
                        Monitor.buildParams(
                            Pair("type", "1"),
                            Pair("news_id", currentBean!!.id),
                            Pair("title", currentBean!!.title)
                        )
                    )
                }
            } else {
                MyToast.show("获取数据失败")
            }
        }

        private fun playMp3(data: AudioFloatBean) {
            // currentBean is set before playback starts so that the mp3 listener's pause log reads
            // this item's title and url.
            currentBean = data
            Mp3Player.getInstance().play(data)
            Monitor.getInstance().recordEventWithParams(
                "audio_manager_play",
                Monitor.buildParams(
                    Pair("type", "2"),
                    Pair("title", currentBean!!.title),
                    Pair("url", currentBean!!.audioUrl)
                )
            )
        }

        /**
         * Leaves currentBean in place and does not write playState itself; the state changes only
         * through the listeners.
         */
        fun stopAll(): Unit {
            if (ttsPlayer != null) {
                ttsPlayer!!.stop()
            }
            Mp3Player.getInstance().stop()
        }


    /**
     * The mp3 listener is registered first, then the TTS player and its voicer are set up, then
     * the two TTS listeners are built. Those two vals have no initializer, so they must be
     * assigned in this block.
     */
    init {
        // This listener is registered on the shared Mp3Player only once, when the singleton is
        // built.
        Mp3Player.getInstance().setMediaPlayStateListener(object : MediaPlayStateListener {
            override fun start() {
                playState.n(1)
                BaseApplication.audioFloatPlaying = true
                VideoPlayer.getInstance().pause()
            }

            override fun pause() {
                playState.n(2)
                BaseApplication.audioFloatPlaying = false
                Monitor.getInstance().recordEventWithParams(
                    "audio_manager_pause",
                    Monitor.buildParams(
                        Pair("type", "2"),
                        Pair("title", currentBean?.title),
                        Pair("url", currentBean?.audioUrl)
                    )
                )
            }

            override fun stop() {
                playState.n(0)
                BaseApplication.audioFloatPlaying = false
            }

            override fun onCompletion() {
                playState.n(0)
                BaseApplication.audioFloatPlaying = false
            }
        })

        // If this lookup leaves ttsPlayer null, play and togglePlayback request the player again
        // later.
        ttsPlayer =  RouteServiceManager.provide(
            ISpeechTtsPlayerService::class.java,
            "/speech/speechplayerservice"
        )
        ttsPlayer?.setVoicer(
            RouteServiceManager.provide(
                ISpeechTtsToolsService::class.java,
                "/speech/speechservice"
            ).getVoicers(BaseApplication.INSTANCE)[1])
        ttsListener = object : TtsPlayListener {
            override fun onPlayStart() {
                playState.n(1)
                BaseApplication.audioFloatPlaying = true
                VideoPlayer.getInstance().pause()
            }

            override fun onPlayPause() {
                playState.n(2)
                BaseApplication.audioFloatPlaying = false
                Monitor.getInstance().recordEventWithParams(
                    "audio_manager_pause",
                    Monitor.buildParams(
                        Pair("type", "1"),
                        Pair("news_id", currentBean?.id),
                        Pair("title", currentBean?.title)
                    )
                )
            }

            override fun onPlayResume() {
                playState.n(1)
                BaseApplication.audioFloatPlaying = true
                VideoPlayer.getInstance().pause()
            }

            override fun onPlayStop() {
                playState.n(0)
                BaseApplication.audioFloatPlaying = false
            }
        }

        synthesizerListener = object : SynthesizerListener {
            override fun onSpeakBegin() {}

            override fun onSpeakPaused() {
                // Returns early when the state is already 2, so a pause that
                // ttsListener.onPlayPause has already reported is not logged a second time.
                if (playState.value == 2) return
                playState.n(2)
                BaseApplication.audioFloatPlaying = false
                Monitor.getInstance().recordEventWithParams(
                    "audio_manager_pause",
                    Monitor.buildParams(
                        Pair("type", "1"),
                        Pair("news_id", currentBean?.id),
                        Pair("title", currentBean?.title)
                    )
                )
            }

            override fun onSpeakResumed() {}
            override fun onSpeakProgress(i: Int, i1: Int, i2: Int) {}
            override fun onBufferProgress(i: Int, i1: Int, i2: Int, s: String?) {}
            // When the synthesized text finishes, both players are stopped. currentBean is kept,
            // so the item can be played again.
            override fun onCompleted(speechError: SpeechError?) {
                stopAll()
            }

            override fun onEvent(i: Int, i1: Int, i2: Int, bundle: Bundle?) {}
        }
    }
    companion object {
        private var instance: AudioPlayerManager? = null

        /**
         * One value shared across the process, starting at 0; getPlayState hands it to observers.
         */
        private val playState = MutableLiveData<Int>(0)

        fun getInstance(): AudioPlayerManager {
            // The null check runs inside the lock, so concurrent first calls create only one
            // manager.
            synchronized(AudioPlayerManager::class.java) {
                if (instance == null) {
                    instance = AudioPlayerManager()
                }
            }
            return instance!!
        }

        fun getPlayState(): MutableLiveData<Int> {
            return playState
        }

    }
}
