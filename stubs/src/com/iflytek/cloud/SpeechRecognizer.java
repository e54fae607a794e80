/*
 * Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), which no Maven registry serves and
 * whose cloud engine cannot be reached here: a speech recogniser without a microphone. What it
 * "hears" is the text set in the system property speech.asr.text. startListening reports the
 * beginning of speech; stopListening reports its end, then that text as the last result, in the
 * SDK's JSON form ({"ws":[{"cw":[{"w":...}]}]}), or error 10118 (no speech) when no text is set.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import org.json.JSONArray;
import org.json.JSONObject;

public class SpeechRecognizer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecognizerListener listener;

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) listener.onInit(ErrorCode.SUCCESS);
        return recognizer;
    }

    /**
     * Every parameter is ignored here and true is returned. The iFlytek SDK applies the parameters
     * to its recognition.
     */
    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(RecognizerListener listener) {
        this.listener = listener;
        handler.post(listener::onBeginOfSpeech);
        return ErrorCode.SUCCESS;
    }

    public void stopListening() {
        final RecognizerListener listener = this.listener;
        this.listener = null;
        if (listener == null) return;
        final String text = System.getProperty("speech.asr.text", "");
        handler.post(() -> {
            listener.onEndOfSpeech();
            if (text.isEmpty()) {
                listener.onError(new SpeechError(10118, "您好像没有说话哦"));
                return;
            }
            try {
                JSONObject word = new JSONObject().put("w", text);
                JSONObject ws = new JSONObject().put("cw", new JSONArray().put(word));
                listener.onResult(new RecognizerResult(new JSONObject().put("ws", new JSONArray().put(ws)).toString()), true);
            } catch (org.json.JSONException e) {
                listener.onError(new SpeechError(20005, e.getMessage()));
            }
        });
    }

    public void cancel() {
        listener = null;
    }

    public boolean isListening() {
        return listener != null;
    }
}
