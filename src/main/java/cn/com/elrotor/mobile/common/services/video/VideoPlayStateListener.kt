package cn.com.elrotor.mobile.common.services.video

/**
 * 视频播放状态回调，每个播放状态一个方法
 */
interface VideoPlayStateListener {
    /**
     * 空闲（播放器已释放）
     */
    fun onIdle()

    /**
     * 准备中
     */
    fun onPreparing()

    /**
     * 准备完成
     */
    fun onPrepared()

    /**
     * 播放中
     */
    fun onPlaying()

    /**
     * 暂停
     */
    fun pause()

    /**
     * 播放完成
     */
    fun onCompletion()
}
