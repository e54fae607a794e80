/*
 * Gives no-op bodies for every SynthesizerListener callback. An anonymous subclass can then be
 * passed where a SynthesizerListener is expected, for example to SpeechTtsPlayerService.setText,
 * and override only what it needs.
 */
package cn.com.elrotor.speech.audiofloat

import android.os.Bundle
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SynthesizerListener

/** 合成回调的空实现，子类只重写需要的回调 */
open class SimpleSynthesizerListener : SynthesizerListener {
    override fun onSpeakBegin() {}

    override fun onBufferProgress(percent: Int, beginPos: Int, endPos: Int, info: String?) {}

    override fun onSpeakPaused() {}

    override fun onSpeakResumed() {}

    override fun onSpeakProgress(percent: Int, beginPos: Int, endPos: Int) {}

    override fun onCompleted(error: SpeechError?) {}

    override fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle?) {}
}
