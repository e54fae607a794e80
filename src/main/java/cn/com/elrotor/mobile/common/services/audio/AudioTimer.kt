/*
 * The sleep-timer choices, held as Compose state by IAudioPlayerService.
 */
package cn.com.elrotor.mobile.common.services.audio

/** 定时关闭：不开启、播完当前、15/30/60 分钟 */
enum class AudioTimer {
    DISABLED, CURRENT, MIN15, MIN30, MIN60
}
