/*
 * Declares the callbacks an implementer receives as video playback is played, paused, resumed,
 * stopped, completed or fails.
 */
package cn.com.elrotor.mobile.common.router.video

interface VideoPlayStateListener {
    /**
     * 播放
     */
    fun play()
    /**
     * 停止
     */
    fun stop()
    /**
     * 完成
     */
    fun complete()
    /**
     * 失败
     */
    fun error()
    /**
     * 暂停
     */
    fun pause()
    /**
     * 继续播放
     */
    fun resume()
}
