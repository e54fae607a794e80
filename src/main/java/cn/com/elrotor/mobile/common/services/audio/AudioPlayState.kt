/*
 * The playback states that IAudioPlayerService exposes as Compose state.
 */
package cn.com.elrotor.mobile.common.services.audio

/** 播放状态 */
enum class AudioPlayState {
    STOPPED, PLAYING, PAUSED
}
