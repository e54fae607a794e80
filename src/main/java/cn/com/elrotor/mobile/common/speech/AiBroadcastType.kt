/*
 * Chosen from a broadcast's contentType by AiBroadcastViewModel.broadcastType.
 */
package cn.com.elrotor.mobile.common.speech

/** 播报的种类：朗读文字或播放音频 */
enum class AiBroadcastType {
    TTS, MP3
}
