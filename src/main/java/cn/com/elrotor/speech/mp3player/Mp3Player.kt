/*
 * Holds one shared ExoPlayer that plays an AiBroadcastViewModel's audioUrl and exposes duration
 * and position as Compose state. playSource creates the player on demand, replaces its media item,
 * applies the speed from audioPlayerService and plays. The instance listens to its own player.
 * Playing changes start or stop a 250 ms main-thread poll of the position and report start or
 * pause to stateListener. READY records the duration, ENDED pins the position to it and reports
 * completion, and errors show a toast and report stop. After release the player is null, and the
 * next playSource builds a new one.
 */
package cn.com.elrotor.speech.mp3player

import android.os.Handler
import android.os.Looper
import androidx.annotation.OptIn
import androidx.compose.runtime.mutableStateOf
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.speech.AiBroadcastViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class Mp3Player : Player.Listener {

    companion object {
        @Volatile
        private var instance: Mp3Player? = null

        fun getInstance(): Mp3Player {
            return instance ?: synchronized(this) {
                instance ?: Mp3Player().also { instance = it }
            }
        }
    }

    /**
     * 播放器
     */
    private var player: ExoPlayer? = null

    private val tag = "Mp3Player_Exo_KT"

    private var timerJob: Job? = null

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * 总时长(毫秒)
     */
    val durationState = mutableStateOf(0L)

    /**
     * 当前进度(毫秒)
     */
    val positionState = mutableStateOf(0L)

    /**
     * 播放状态监听器
     */
    var stateListener: MediaPlayStateListener? = null

    fun initPlayer() {
        // Nothing is built if a player already exists or the application instance is null; later
        // player?. calls then do nothing.
        if (player == null && ComposeBaseApplication.instance != null) {
            val newPlayer = ExoPlayer.Builder(ComposeBaseApplication.instance!!).build()
            player = newPlayer
            val audioAttributes = AudioAttributes.Builder()
                .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                .setUsage(C.USAGE_MEDIA)
                .build()
            // true lets ExoPlayer manage audio focus, and WAKE_MODE_LOCAL keeps the CPU awake
            // during playback.
            newPlayer.setAudioAttributes(audioAttributes, true)
            newPlayer.setWakeMode(C.WAKE_MODE_LOCAL)

            newPlayer.addListener(this@Mp3Player)
        }
    }

    /**
     * The player object is kept for reuse. The position poll stops through
     * onIsPlayingChanged(false), not here.
     */
    fun reset() {
        player?.stop()
        player?.clearMediaItems()
        // 停止也报给监听（停止后 isPlaying 变化只会报成暂停）
        stateListener?.stop()

        positionState.value = 0L
        durationState.value = 0L
    }

    fun release() {
        player?.release()
        // Clearing the field makes the next initPlayer build and register a fresh player.
        player = null
        cancelTimer()
    }

    fun resumePlayback() {
        // A null player compares as neither false nor true, so both methods do nothing without
        // one.
        if (player?.isPlaying == false) {
            player?.play()
        }
    }

    fun pauseIfPlaying() {
        if (player?.isPlaying == true) {
            player?.pause()
        }
    }

    fun seekTo(position: Long) {
        player?.seekTo(position)
    }

    fun seekToPercent(percent: Float) {
        if (durationState.value > 0) {
            // percent is a fraction of the duration: 0.25 of 200000 ms seeks to 50000 ms. No seek
            // is made before READY has set the duration.
            seekTo((durationState.value * percent).toLong())
        }
    }

    private fun startTimer() {
        // Cancelling first keeps at most one poll loop running.
        cancelTimer()
        timerJob = scope.launch {
            while (isActive) {
                // The loop runs on Dispatchers.Main, writes the position only while playing, and
                // ends at delay once cancelled.
                player?.let { currentPlayer ->
                    if (currentPlayer.isPlaying) {
                        positionState.value = currentPlayer.currentPosition
                    }
                }
                delay(250L)
            }
        }
    }

    private fun cancelTimer() {
        timerJob?.cancel()
        timerJob = null
    }

    fun applySpeed() {
        player?.apply {
            val speedService = SPIInstance.audioPlayerService
            val value = speedService?.getSpeed()?.value
            // Speed falls back to 1.0f when the service or its speed value is null.
            val currentSpeed = if (speedService != null && value != null) {
                value
            } else {
                1.0f
            }
            this.setPlaybackParameters(PlaybackParameters(currentSpeed))
        }
    }

    fun playSource(audio: AiBroadcastViewModel?) {
        audio?.apply {
            // A null audio or an empty URL leaves any current playback untouched.
            if (!audio.audioUrl.isNullOrEmpty()) {
                initPlayer()
                cancelTimer()

                // 准备播放器并添加媒体源
                val mediaItem = MediaItem.fromUri(audio.audioUrl!!)
                player?.apply {
                    // setMediaItem replaces whatever was loaded before, and the speed is applied
                    // before play starts.
                    setMediaItem(mediaItem)
                    prepare()
                    // 按当前倍速播放
                    applySpeed()
                    play()
                }

            }
        }

    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        if (isPlaying) {
            startTimer()
            stateListener?.start()
        } else {
            cancelTimer()
            // Only a pause of a ready track is reported: a finished track gives onCompletion, and
            // this event can arrive after onCompletion has already moved on or stopped the player.
            if (player?.playbackState == Player.STATE_READY && player?.playWhenReady == false) {
                stateListener?.pause()
            }
        }
    }

    @OptIn(markerClass = [UnstableApi::class])
    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_READY -> {
                player?.also {
                    val duration = it.duration
                    // An unknown duration (C.TIME_UNSET) keeps the previous value, so
                    // seekToPercent may still use an old duration.
                    if (duration != C.TIME_UNSET) {
                        durationState.value = duration
                    }
                }
            }

            Player.STATE_ENDED -> {
                // The poll may lag by up to 250 ms, so the position is set to the full duration on
                // completion.
                positionState.value = durationState.value
                cancelTimer()
                stateListener?.onCompletion()
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        // The toast is posted to the main looper, and the failure reaches stateListener as a stop.
        Handler(Looper.getMainLooper()).post {
            MyToast.show("资源加载失败，请检查网络连接")
        }
        stateListener?.stop()
    }
}
