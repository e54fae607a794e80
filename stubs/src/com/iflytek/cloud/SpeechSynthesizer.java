/*
 * Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), which no Maven registry serves and
 * whose cloud engine cannot be reached here. It "speaks" a text without sound: it reports the
 * start, then the progress (percent and the character range spoken) every 100 ms at a pace of
 * five characters a second at speed 50 (the SDK's normal speed; 0..100), then the completion.
 * Pause, resume and stop act on that progress and report as the SDK does.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private static final long TICK_MS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private String text;
    private SynthesizerListener listener;
    private float spoken;
    private boolean speaking;
    private boolean paused;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            int speed = 50;
            try {
                speed = Integer.parseInt(params.get(SpeechConstant.SPEED));
            } catch (NumberFormatException ignored) {
            }
            spoken = Math.min(text.length(), spoken + 5f * TICK_MS / 1000 * Math.max(speed, 1) / 50f);
            int end = (int) spoken;
            listener.onSpeakProgress(text.isEmpty() ? 100 : end * 100 / text.length(), Math.max(0, end - 1), end);
            if (end >= text.length()) {
                speaking = false;
                listener.onCompleted(null);
            } else {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    private SpeechSynthesizer() {
    }

    /**
     * The context is ignored, and onInit always gets SUCCESS before the synthesizer is returned;
     * the SDK reports its engine's result code through this listener, which can be an error.
     */
    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) listener.onInit(ErrorCode.SUCCESS);
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        stopSpeaking();
        this.text = text == null ? "" : text;
        this.listener = listener;
        spoken = 0;
        speaking = true;
        paused = false;
        listener.onSpeakBegin();
        // Buffer progress is reported once, at 100 percent, before anything is spoken; the SDK
        // reports it in steps as the audio for the text arrives.
        listener.onBufferProgress(100, 0, this.text.length(), null);
        handler.postDelayed(tick, TICK_MS);
        return ErrorCode.SUCCESS;
    }

    public void pauseSpeaking() {
        if (speaking && !paused) {
            paused = true;
            handler.removeCallbacks(tick);
            listener.onSpeakPaused();
        }
    }

    public void resumeSpeaking() {
        if (speaking && paused) {
            paused = false;
            listener.onSpeakResumed();
            handler.postDelayed(tick, TICK_MS);
        }
    }

    public void stopSpeaking() {
        handler.removeCallbacks(tick);
        speaking = false;
        paused = false;
    }

    public boolean isSpeaking() {
        return speaking && !paused;
    }
}
