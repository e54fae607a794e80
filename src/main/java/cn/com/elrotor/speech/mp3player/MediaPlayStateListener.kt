/*
 * Callbacks a player uses to report start, pause, completion and stop.
 */
package cn.com.elrotor.speech.mp3player

/** 音频播放状态 */
interface MediaPlayStateListener {
    fun start()

    fun pause()

    fun onCompletion()

    fun stop()

    /** 播放状态或进度有变化（刷新通知栏） */
    fun onStateUpdated()
}
