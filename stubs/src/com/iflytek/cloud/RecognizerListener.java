/*
 * Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud): the recogniser's callbacks.
 */
package com.iflytek.cloud;

public interface RecognizerListener {
    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);
}
