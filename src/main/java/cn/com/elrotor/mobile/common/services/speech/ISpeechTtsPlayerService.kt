/*
 * Contract for a text-to-speech player: set the text, voice and listener first, then drive
 * playback with play, pause, resume and stop.
 */
package cn.com.elrotor.mobile.common.services.speech

import com.iflytek.cloud.SynthesizerListener

/** 语音合成播放服务 */
interface ISpeechTtsPlayerService {
    /** 设置要朗读的文字及合成回调 */
    fun setText(text: String, listener: SynthesizerListener)

    fun setTtsPlayListener(listener: TtsPlayListener)

    /** 发音人与语速（1.0 为正常） */
    fun setVoice(voice: String, speed: Float)

    fun play()

    fun pause()

    fun resume()

    fun stop()
}
