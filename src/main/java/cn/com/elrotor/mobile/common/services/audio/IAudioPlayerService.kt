package cn.com.elrotor.mobile.common.services.audio

/** 音频播放服务 */
interface IAudioPlayerService {
    fun pause()
}
