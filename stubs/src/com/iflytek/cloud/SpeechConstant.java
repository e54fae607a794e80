/*
 * Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud): the parameter names the app sets.
 */
package com.iflytek.cloud;

public class SpeechConstant {
    public static final String VOICE_NAME = "voice_name";
    public static final String SPEED = "speed";
}
