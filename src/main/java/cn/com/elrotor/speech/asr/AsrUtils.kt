/*
 * Wraps one shared SpeechRecognizer. startListening clears the buffer, partial results append word
 * by word, and the final result hands the whole text to listener. Errors instead pass an empty
 * text and a description. Calls go start, then stop or cancel, because the buffer is shared
 * between sessions.
 */
package cn.com.elrotor.speech.asr

import cn.com.elrotor.composebase.ComposeBaseApplication
import com.iflytek.cloud.RecognizerListener
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechRecognizer
import org.json.JSONObject

/**
 * 语音识别（讯飞听写）：按住说话时 startListening，松开时 stopListening，识别出的整句文字交给 listener
 */
object AsrUtils {

    /** 识别结果：成功时为文字，失败时 text 为空、error 为原因 */
    var listener: ((text: String, error: String?) -> Unit)? = null

    /**
     * The recognizer is created on first use with the application context, so it is never tied to
     * an activity.
     */
    private val recognizer by lazy { SpeechRecognizer.createRecognizer(ComposeBaseApplication.appContext, null) }

    /**
     * Partial results accumulate here until the result marked isLast arrives.
     */
    private val result = StringBuilder()

    private val recognizerListener = object : RecognizerListener {
        override fun onBeginOfSpeech() {}

        override fun onEndOfSpeech() {}

        override fun onResult(results: RecognizerResult, isLast: Boolean) {
            // 结果为 {"ws":[{"cw":[{"w":"词"}]}]}，逐词拼接
            val ws = JSONObject(results.resultString).optJSONArray("ws")
            for (i in 0 until (ws?.length() ?: 0)) {
                // Only the first candidate of each word is kept. A missing cw array or a missing w
                // adds nothing.
                result.append(ws!!.getJSONObject(i).optJSONArray("cw")?.optJSONObject(0)?.optString("w") ?: "")
            }
            if (isLast) {
                // The text passed is everything appended since the last startListening, including
                // earlier partial results.
                listener?.invoke(result.toString(), null)
            }
        }

        override fun onError(error: SpeechError) {
            listener?.invoke("", error.errorDescription)
        }
    }

    fun startListening() {
        // Clearing here stops a previous session's text from being prefixed to the new one.
        result.setLength(0)
        recognizer.startListening(recognizerListener)
    }

    /** 松开按钮：结束录音，开始识别 */
    fun stopListening() {
        recognizer.stopListening()
    }

    /** 取消本次识别（不返回结果） */
    fun cancel() {
        recognizer.cancel()
    }
}
