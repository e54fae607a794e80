/*
 * Callbacks a TTS player fires as its playback state changes.
 */
package cn.com.elrotor.mobile.common.services.speech

/** 朗读状态 */
interface TtsPlayListener {
    fun onPlayStarted()

    fun onPlayPaused()

    fun onPlayResumed()

    fun onPlayFinished()

    fun onPlayStopped()
}
