/*
 * Registered through AutoService as the ISpeechTtsPlayerService implementation and backed by one
 * lazily created SpeechSynthesizer. setText and setVoice only store text and parameters; play then
 * speaks the stored text. Each callback goes both to the TtsPlayListener and to the caller's
 * SynthesizerListener, so callers get simple play states and raw synthesis events together.
 */
package cn.com.elrotor.speech.tts

import android.os.Bundle
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.common.services.speech.ISpeechTtsPlayerService
import cn.com.elrotor.mobile.common.services.speech.TtsPlayListener
import com.iflytek.cloud.SpeechConstant
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechSynthesizer
import com.iflytek.cloud.SynthesizerListener

/**
 * 讯飞语音合成：朗读 setText 的文字，合成回调交给调用方，播放状态报给 TtsPlayListener
 */
@com.google.auto.service.AutoService(ISpeechTtsPlayerService::class)
class SpeechTtsPlayerService : ISpeechTtsPlayerService {

    private val synthesizer by lazy { SpeechSynthesizer.createSynthesizer(ComposeBaseApplication.appContext, null) }

    /**
     * The text starts empty, so play() before setText speaks an empty string.
     */
    private var text = ""

    private var synthesizerListener: SynthesizerListener? = null

    private var playListener: TtsPlayListener? = null

    /**
     * Only stores the text and listener; nothing is spoken until play().
     */
    override fun setText(text: String, listener: SynthesizerListener) {
        this.text = text
        synthesizerListener = listener
    }

    override fun setTtsPlayListener(listener: TtsPlayListener) {
        playListener = listener
    }

    /**
     * An empty voice keeps whatever voice was set before. Speed scales 50: 1.0 gives 50, 1.5 gives
     * 75, 2.2 gives 110 clamped to 100, and a negative speed gives 0.
     */
    override fun setVoice(voice: String, speed: Float) {
        if (voice.isNotEmpty()) {
            synthesizer.setParameter(SpeechConstant.VOICE_NAME, voice)
        }
        // 讯飞语速 0~100，50 为正常语速
        synthesizer.setParameter(SpeechConstant.SPEED, (50 * speed).toInt().coerceIn(0, 100).toString())
    }

    /**
     * Each call restarts from the stored text. A fresh wrapper is passed so both listeners are
     * notified, with playListener always before the caller.
     */
    override fun play() {
        synthesizer.startSpeaking(text, object : SynthesizerListener {
            override fun onSpeakBegin() {
                playListener?.onPlayStarted()
                synthesizerListener?.onSpeakBegin()
            }

            override fun onBufferProgress(percent: Int, beginPos: Int, endPos: Int, info: String?) {
                synthesizerListener?.onBufferProgress(percent, beginPos, endPos, info)
            }

            override fun onSpeakPaused() {
                playListener?.onPlayPaused()
                synthesizerListener?.onSpeakPaused()
            }

            override fun onSpeakResumed() {
                playListener?.onPlayResumed()
                synthesizerListener?.onSpeakResumed()
            }

            override fun onSpeakProgress(percent: Int, beginPos: Int, endPos: Int) {
                synthesizerListener?.onSpeakProgress(percent, beginPos, endPos)
            }

            // This fires after both normal completion and errors, so onPlayFinished is reported
            // either way and the error reaches only the caller's listener.
            override fun onCompleted(error: SpeechError?) {
                playListener?.onPlayFinished()
                synthesizerListener?.onCompleted(error)
            }

            override fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle?) {
                synthesizerListener?.onEvent(eventType, arg1, arg2, obj)
            }
        })
    }

    override fun pause() {
        synthesizer.pauseSpeaking()
    }

    override fun resume() {
        synthesizer.resumeSpeaking()
    }

    override fun stop() {
        synthesizer.stopSpeaking()
        // Stopping is reported here directly rather than through a synthesizer callback.
        playListener?.onPlayStopped()
    }
}
